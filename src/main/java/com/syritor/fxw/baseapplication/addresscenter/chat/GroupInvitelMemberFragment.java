/*
 * Inflates the invite-members layout and hands this fragment to the GroupMemberInvitePanel, which
 * does the inviting work; init and lazyLoad do nothing.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberInvitePanel;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseFragment;

public class GroupInvitelMemberFragment extends BaseFragment {
    private View mBaseView;
    private GroupMemberInvitePanel mInvitePanel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.group_fragment_invite_members, container, false);
        mInvitePanel = mBaseView.findViewById(R.id.group_member_invite_panel);
        // The panel gets its host fragment before init runs and before the view is returned.
        mInvitePanel.setParent(this);
        init();
        return mBaseView;
    }

    private void init() {
    }


    @Override
    protected void lazyLoad() {

    }
}
