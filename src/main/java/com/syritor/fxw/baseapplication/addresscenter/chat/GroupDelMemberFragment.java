/*
 * Fragment that inflates the group member removal layout and finds its GroupMemberDelPanel; init
 * and lazyLoad add nothing yet, so the panel's own code handles all behaviour.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberDelPanel;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseFragment;

public class GroupDelMemberFragment extends BaseFragment {

    private GroupMemberDelPanel mMemberDelPanel;

    private View mBaseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.group_fragment_del_members, container, false);
        // The cast assumes the view with this id in the layout is a GroupMemberDelPanel.
        mMemberDelPanel = (GroupMemberDelPanel) mBaseView.findViewById(R.id.group_member_del_panel);
        init();
        return mBaseView;
    }

    private void init() {

    }

    @Override
    protected void lazyLoad() {

    }
}
