/*
 * Sets up a group list screen: it keeps one inflated layout (the same fragment_group_create used
 * by the created-groups screen), a linear RecyclerView, and a GroupAdapter built from mList. A
 * presenter is created with this fragment as its view, but onMeetResult does nothing with results.
 * No group fetch or message listener is started in this class.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.GroupAdapter;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.List;

/**
 * 群聊-加入的群聊
 */

public class GroupJoinFragment extends BaseMvpFragment<Addresspresenter> implements AddressView {


    /**
     * Passed to the adapter at construction; this class never assigns it, so the adapter starts
     * with null.
     */
    private List<TIMGroupBaseInfo> mList;
    private GroupAdapter groupAdapter;
    private RecyclerView myRecyclerView;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflates the layout only once and returns the same view on every later call.
            mView = inflater.inflate(R.layout.fragment_group_create, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Results from this presenter reach onMeetResult, which is empty.
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.my_recy_view);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        groupAdapter = new GroupAdapter(getContext(), mList);
        myRecyclerView.setAdapter(groupAdapter);
    }

    @Override
    public void onMeetResult(Object entity) {

    }

    @Override
    public int[] getChildViewIds() {
        return null;
    }

    @Override
    public int getRootViewId() {
        return R.id.main;
    }

    @Override
    protected void injectComponent() {

    }


    @Override
    protected void lazyLoad() {

    }
}
