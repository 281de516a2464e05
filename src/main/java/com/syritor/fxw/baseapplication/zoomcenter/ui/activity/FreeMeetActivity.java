/*
 * Shows a pull-to-refresh list of meeting rooms and sends a tapped room to the right next step.
 * The presenter is built with this activity as its view, so list results arrive in onMeetResult.
 * The per-room lookup passes its own anonymous view, so its response never reaches that cast. A
 * room with status 0 opens CreateFreeMeetActivity, a started room without a password is joined by
 * posting a "加会" event on EventBus, and a started room with a password opens JoinMeetActivity.
 * Join outcomes come back as EventBus messages handled in Meet, which depends on the registration
 * made in init and removed in onDestroy.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.syritor.fxw.baseapplication.zoomcenter.bean.MeetBean;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.adapter.FreeMeetAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;

public class FreeMeetActivity extends BaseMvpActivity<Meetpresenter> implements MeetView {

    private ImageView imReturn;
    private MyRecyclerView myRecyclerView;
    private SwipeRefreshLayout swipContent;
    /**
     * The list is handed to the adapter at construction; this class only updates it through the
     * adapter's addItemTop.
     */
    private List<MeetBean.PageBean.RecordsBean> mdata=new ArrayList<>();
    private FreeMeetAdapter freeMeetAdapter;
    private ZoomSDK zoomSDK;
    private  MeetBean.PageBean.RecordsBean recordsBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_meet;
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        // Registered before any request can be sent so that join outcome events reach Meet; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The activity is passed as the MeetView, so getFreeMeetList results arrive in this
        // class's onMeetResult.
        mPresenter=new Meetpresenter(this,MeetRepositiry.newInstance(),this,this);

        imReturn = (ImageView) findViewById(R.id.im_return);
        swipContent = (SwipeRefreshLayout) findViewById(R.id.swip_content);
        myRecyclerView = (MyRecyclerView) findViewById(R.id.my_recy_view);
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(this);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        myRecyclerView.setNestedScrollingEnabled(false);

        freeMeetAdapter = new FreeMeetAdapter(this,mdata);
        myRecyclerView.setAdapter(freeMeetAdapter);

        swipContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull requests the whole list again; the spinner is stopped in onMeetResult
                // when the result arrives.
                initData();
            }
        });

        myRecyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {

            }
        });

        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        freeMeetAdapter.setListenter(new FreeMeetAdapter.OnAdapterClickListenter() {
            @Override
            public void OnItemClick(final MeetBean.PageBean.RecordsBean recordsBean) {
                // The room detail goes to this anonymous view instead of the activity, so the
                // MeetBean cast in the activity's onMeetResult never receives a MeezoomBean.
                mPresenter.getMeetById(recordsBean.getId(), new MeetView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onMeetResult(Object response) {
                        // Example routes: meetstatus 1 with ishavepsd 0 posts a join event right
                        // away with an empty third argument, while meetstatus 1 with ishavepsd 1
                        // opens JoinMeetActivity and also passes currentuid.
                        MeezoomBean meezoomBean= (MeezoomBean) response;
                        MeezoomBean.ObjectBean bean=meezoomBean.getObject();
                        //meetstatus 0未开始，1开始
                        if (bean.getMeetstatus()==0){
                            // zoomId carries bean.getId() and zoomNum carries bean.getZoomid(),
                            // the same mapping the password branch uses below.
                            Intent intent=new Intent(FreeMeetActivity.this,CreateFreeMeetActivity.class);
                            intent.putExtra("zoomName",bean.getZoomname());
                            intent.putExtra("zoomId",bean.getId());
                            intent.putExtra("zoomNum",bean.getZoomid());
                            startActivity(intent);
                        }else{
                            //ishavepwd0无密码，1有密码
                            if (bean.getIshavepsd()==0){
                                // Joins with no password screen; the outcome returns through Meet
                                // as one of the messages it checks.
                                EventBus.getDefault().post(new MeetMessageEvent("加会",bean,""));
                            }else{
                                Intent intent=new Intent(FreeMeetActivity.this, JoinMeetActivity.class);
                                intent.putExtra("zoomName",bean.getZoomname());
                                intent.putExtra("zoomId",bean.getId());
                                intent.putExtra("zoomNum",bean.getZoomid());
                                intent.putExtra("currentuid",bean.getCurrentuid());
                                startActivity(intent);
                            }
                        }

                    }

                });
            }
        });
    }

    @Override
    public void onMeetResult(Object o) {
        // Ends the pull-to-refresh spinner only if a pull started this load; loads from onResume
        // leave it untouched.
        if (swipContent.isRefreshing()) {
            swipContent.setRefreshing(false);
        }
        // The cast holds because getFreeMeetList is the only call in this class that reports to
        // this view.
        MeetBean meetBean = (MeetBean) o;
        freeMeetAdapter.addItemTop(meetBean.getPage().getRecords());

    }

    private void initData() {
        mPresenter.getFreeMeetList(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after coming back
        // from CreateFreeMeetActivity or JoinMeetActivity, and relies on init having already
        // created mPresenter.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(MeetMessageEvent content) {
        // Runs on the main thread because it shows toasts and touches views. Each listed outcome
        // makes the list clickable again. Messages that are not listed fall through every branch
        // and change nothing, such as the "加会" that this screen or JoinMeetActivity posts, or
        // "密码错误".
        if (content.getMessage().equals("加会失败")) {
            myRecyclerView.setClickable(true);
            Toast.makeText(getApplicationContext(), "加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (content.getMessage().equals("加会成功")) {
            myRecyclerView.setClickable(true);
        } else if (content.getMessage().equals("人数已满")) {
            myRecyclerView.setClickable(true);
            Toast.makeText(getApplicationContext(), "人数已满,加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (content.getMessage().equals("会议锁定")) {
            myRecyclerView.setClickable(true);
            Toast.makeText(getApplicationContext(), "会议室锁定,禁止加入!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering join events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
