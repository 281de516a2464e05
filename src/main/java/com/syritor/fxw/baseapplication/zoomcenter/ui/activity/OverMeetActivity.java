/*
 * Shows the summary of a finished meeting and lets the user submit feedback on it. init reads the
 * room extras, wires the submit button, and loads the end history by room number through the
 * presenter with this activity as the view. History results land in onMeetResult. The feedback
 * request passes its own anonymous view, so its response shows a toast and closes the screen
 * instead of reaching the history cast.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeetHistoryResponse1;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;

public class OverMeetActivity extends BaseMvpActivity<Meetpresenter> implements MeetView, View.OnClickListener {

    private TextView tv_zoom_name;
    private int zoomId;
    private String zoomName;
    private int zoomNum;
    private TextView tv_meet_topic;
    private TextView tv_join_num;
    private TextView tv_last_time;
    private EditText ed_feed;
    private TextView tv_commit;
    private MeetHistoryResponse1.ObjectBean bean;
    private LinearLayout l_last_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_over_meet;
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    protected void init() {
        // Created first because initData at the end of init calls mPresenter.
        mPresenter=new Meetpresenter(this, MeetRepositiry.newInstance(),this);
        Intent intent=getIntent();
        zoomName=intent.getStringExtra("zoomName");
        zoomId=intent.getIntExtra("zoomId",0);
        // Defaults to 0 when the extra is missing; both the history lookup and the feedback are
        // keyed on this room number.
        zoomNum=intent.getIntExtra("zoomNum",0);
        tv_zoom_name=(TextView)findViewById(R.id.tv_zoom_name);
        tv_zoom_name.setText(zoomName);
        tv_meet_topic=(TextView)findViewById(R.id.tv_meet_topic);
        tv_join_num=(TextView)findViewById(R.id.tv_join_num);
        tv_last_time=(TextView)findViewById(R.id.tv_last_time);
        l_last_time=(LinearLayout)findViewById(R.id.l_last_time);
        ed_feed=(EditText)findViewById(R.id.ed_feed);
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only feedback stops here with a toast and sends nothing.
                if (TextUtils.isEmpty(ed_feed.getText().toString().trim())){
                    Toast.makeText(OverMeetActivity.this,"请输入会议反馈!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the stored user's uid, the room number and the feedback text. On success
                // the screen closes; on error the message is shown and the screen stays open, so
                // the user can submit again.
                mPresenter.zoomFeedback(SPUtil.getInstance().getUser().getUid(), zoomNum, ed_feed.getText().toString(), new MeetView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(OverMeetActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onMeetResult(Object response) {
                        Toast.makeText(OverMeetActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
        // The summary loads once per init; unlike FreeMeetActivity, this screen does not reload it
        // on resume.
        initData();
    }

    private void initData() {
        Log.e("getEndHistory",zoomNum+"     "+zoomId);
        mPresenter.getEndHistory(zoomNum,this);
    }

    @Override
    public void onMeetResult(Object o) {
        // The cast holds because getEndHistory is the only call that reports to this view. The
        // join count gets the 人 suffix, so 5 becomes "5人".
        MeetHistoryResponse1 response= (MeetHistoryResponse1) o;
         bean=response.getObject();
        tv_meet_topic.setText(bean.getTopic());
        tv_join_num.setText(bean.getJoinNum()+"人");
        tv_last_time.setText(bean.getLastTime());

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_return:
                finish();
        }
    }
}
