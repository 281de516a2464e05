/*
 * Shows the group list returned by TIMGroupManagerExt.getGroupList, and shows a hint instead of
 * the list when the fetch fails or returns no groups. The list is fetched once in onViewCreated.
 * groupSystMsgHandle fetches it again whenever the message listener sees a group system message or
 * a message in a group conversation. The listener is added in onViewCreated and removed in
 * onDestroyView. A presenter is created, but its results are ignored because onMeetResult is
 * empty.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.GroupAdapter;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊--已创建
 */

public class GroupCreateFragment extends BaseMvpFragment<Addresspresenter> implements AddressView, TIMMessageListener {


    /**
     * Never assigned, so the adapter is created with null and receives group lists later through
     * updateListView.
     */
    private List<TIMGroupBaseInfo> mList;
    private GroupAdapter groupAdapter;
    private RecyclerView myRecyclerView;
    private TextView tvHint;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view and returns it on every later call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_group_create, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.my_recy_view);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        groupAdapter = new GroupAdapter(getContext(), mList);
        myRecyclerView.setAdapter(groupAdapter);
        // The hint stays hidden until a fetch result decides between the hint and the list.
        tvHint.setVisibility(View.GONE);
        // Registering before the first fetch means group messages that arrive during loading also
        // trigger a reload.
        TIMManager.getInstance().addMessageListener(this);

        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                tvHint.setVisibility(View.VISIBLE);
                myRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(timGroupBaseInfos);
                Log.i("123", jsonStr);
                // An empty group list is treated like a failed fetch: the hint is shown and the
                // list is hidden.
                if (timGroupBaseInfos.size() > 0) {
                    tvHint.setVisibility(View.GONE);
                    myRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter receives the SDK's list as an ArrayList through a cast.
                    groupAdapter.updateListView((ArrayList<TIMGroupBaseInfo>) timGroupBaseInfos);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                    myRecyclerView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onMeetResult(Object entity) {

    }

    @Override
    public void onResume() {
        // Only defers to the base class; the list is not reloaded on resume.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        TIMManager.getInstance().removeMessageListener(this);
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

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // 群系统消息或群消息到达时刷新群列表
        for (TIMMessage message : list){
            TIMConversationType convType = message.getConversation().getType();
            // Only the first element of a system message is checked for the group-system type.
            if (convType == TIMConversationType.System && message.getElement(0).getType() == TIMElemType.GroupSystem){
                groupSystMsgHandle();
            }
            if (convType == TIMConversationType.Group){
                groupSystMsgHandle();
            }
        }
        // Returning false leaves the messages available to other registered listeners.
        return false;
    }

    /**
     * Repeats the initial fetch: on success with groups it shows the list, and otherwise it shows
     * the hint.
     */
    private void groupSystMsgHandle() {
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                tvHint.setVisibility(View.VISIBLE);
                myRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(timGroupBaseInfos);
                Log.i("123", jsonStr);
                if (timGroupBaseInfos.size() > 0) {
                    tvHint.setVisibility(View.GONE);
                    myRecyclerView.setVisibility(View.VISIBLE);
                    groupAdapter.updateListView((ArrayList<TIMGroupBaseInfo>) timGroupBaseInfos);
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                    myRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
