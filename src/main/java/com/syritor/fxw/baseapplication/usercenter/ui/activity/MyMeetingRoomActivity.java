/*
 * Lists the signed-in user's own meeting rooms and lets the user open a room or go to a purchase
 * web page. The list is fetched by user id through the meet presenter each time the screen resumes
 * and on pull-to-refresh, and onMeetResult or onError stops the refresh spinner. Each result is
 * handed to the adapter and switches between the list and an empty-state layout. Tapping a room
 * whose status is 0 starts the create-meeting screen with that room's details; any other status
 * shows a toast.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.syritor.fxw.baseapplication.usercenter.ui.adapter.MyMeetingRoomAdapter;
import com.syritor.fxw.baseapplication.zoomcenter.bean.MeetBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.CreateMeetActivity;

import java.util.ArrayList;

/**
 * Describe:我的会议室界面
 */

public class MyMeetingRoomActivity extends BaseMvpActivity<Meetpresenter> implements MeetView, View.OnClickListener {


    private LinearLayout l_null;
    private MyRecyclerView myRecyclerView;
    private SwipeRefreshLayout swipContent;
    private TextView tv_go_buy;
    private MyMeetingRoomAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in init reloads the list on every return to this
        // screen, for example back from the create-meeting screen; it relies on init having
        // already set mPresenter.
        initData();
    }

    private void initData() {

        // The uid comes from stored user data, and the response arrives in onMeetResult or in
        // onError.
        mPresenter.getMeetByUid(SPUtil.getInstance().getUser().getUid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_meeting_room;
    }

    @Override
    protected void init() {

        // The presenter is built here, before any listener that calls initData can fire.
        mPresenter = new Meetpresenter(this, MeetRepositiry.newInstance(), this, this);
        l_null = (LinearLayout) findViewById(R.id.l_null);
        myRecyclerView = (MyRecyclerView) findViewById(R.id.my_recy_view);
        swipContent = (SwipeRefreshLayout) findViewById(R.id.swip_content);

        adapter = new MyMeetingRoomAdapter(this);
        myRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        myRecyclerView.setAdapter(adapter);
        swipContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        myRecyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {

            }
        });
        adapter.setListenter(new MyMeetingRoomAdapter.OnAdapterClickListenter() {
            @Override
            public void OnItemClick(int postion) {

            }

            @Override
            public void openMeet(MeetBean.PageBean.RecordsBean recordsBean) {

                // Status 0 is the only value that opens the room. The extras carry the name, the
                // record id, the room number and the tab, and getZoomtab is converted with
                // toString, so it must not be null here.
                if (recordsBean.getMeetstatus()==0) {
                startActivity(new Intent(MyMeetingRoomActivity.this, CreateMeetActivity.class)
                        .putExtra("zoomName", recordsBean.getZoomname()).putExtra("zoomId", recordsBean.getId())
                        .putExtra("zoomNum", recordsBean.getZoomid()).putExtra("zoomTab", recordsBean.getZoomtab().toString()));
                }else {
                    Toast.makeText(MyMeetingRoomActivity.this,"该会议室已被占用",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void openXF() {
                // Opens the in-app web view on the purchase page with a title extra, the same as
                // the tv_go_buy case in onClick.
                startActivity(new Intent(MyMeetingRoomActivity.this, PrivateWebView.class)
                        .putExtra("url", "https://www.meeting-app.example/h5/buyVipMeeting.html")
                        .putExtra("name", "购买专属"));
            }
        });

    }

    @Override
    protected void injectComponent() {

    }

    @Override
    public void onMeetResult(Object result) {
        MeetBean bean =(MeetBean)result;
        // Both checks read the same size, and a list size is never negative, so an empty result
        // shows the toast and the empty layout together.
        if (bean.getPage().getRecords().size()<=0){
            Toast.makeText(getApplicationContext(),"您还未开通任何专属会议室，请开通后使用",Toast.LENGTH_SHORT).show();
        }
        if (bean.getPage().getRecords().size() == 0) {
            l_null.setVisibility(View.VISIBLE);
            myRecyclerView.setVisibility(View.GONE);
        } else {
            l_null.setVisibility(View.GONE);
            myRecyclerView.setVisibility(View.VISIBLE);
        }
        // The cast needs getRecords to return an ArrayList at runtime; any other List type throws
        // ClassCastException.
        adapter.updateListView((ArrayList<MeetBean.PageBean.RecordsBean>) bean.getPage().getRecords());

        // Stops the spinner whether the fetch came from a pull or from onResume; the isRefreshing
        // guard skips the call when no refresh is running.
        if (swipContent.isRefreshing()) {
            swipContent.setRefreshing(false);
        }
    }

    @Override
    public void onError(String info) {
        super.onError(info);
        // Errors also stop the spinner, so a failed pull does not leave it spinning, and the
        // message is shown as a toast.
        if (swipContent.isRefreshing()) {
            swipContent.setRefreshing(false);
        }
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_return:
                finish();
                break;
            case R.id.tv_go_buy:
                startActivity(new Intent(this, PrivateWebView.class)
                        .putExtra("url", "https://www.meeting-app.example/h5/buyVipMeeting.html")
                        .putExtra("name", "购买专属"));
                break;
        }
    }
}
