/*
 * Screen that collects a topic and an optional password, then asks the presenter to open a meeting
 * for the room passed in the Intent. init reads the extras, wires the delete and start buttons and
 * registers with EventBus. The start handler validates the input, disables itself and calls the
 * presenter. onMeetResult forwards the returned object as a MeetMessageEvent, and the Meet
 * subscriber either re-enables the button on failure or closes the screen on success. The
 * registration in init must be paired with the unregister in onDestroy.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;

public class CreateFreeMeetActivity extends BaseMvpActivity<Meetpresenter> implements MeetView , View.OnClickListener{


    private ZoomSDK zoomSDK;
    private TextView tv_zoom_name, tv_start;
    private EditText et_meet_name, et_phone, et_pwd;
    private String zoomName;
    private ImageView im_delete;
    private int zoomId;
    private int zoomNum;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_free_meet;
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    protected void init() {
        // Registered here and released in onDestroy; until then the Meet method receives
        // MeetMessageEvent posts on the main thread.
        EventBus.getDefault().register(this);
        mPresenter = new Meetpresenter(this ,MeetRepositiry.newInstance(),this);
        Intent intent = getIntent();
        zoomName = intent.getStringExtra("zoomName");
        // Missing extras fall back to 0, so a screen opened without zoomId sends 0 as the room id.
        zoomId = intent.getIntExtra("zoomId",0);
        zoomNum = intent.getIntExtra("zoomNum",0);
        tv_zoom_name = (TextView) findViewById(R.id.tv_zoom_name);
        tv_zoom_name.setText(zoomName);
        et_meet_name = (EditText) findViewById(R.id.et_meet_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_meet_name.setText("");
            }
        });
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_meet_name.getText().toString().trim())){
                    UIUtils.showTip("主题必须输入");
                    return;
                }
                // An empty password is allowed and sent as null. A non-empty one must be exactly 6
                // characters after trimming, so "12345" or "1234567" stop here.
                if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                    if (et_pwd.getText().toString().trim().length() != 6){
                        Toast.makeText(getApplicationContext() , "请输入六位密码!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Blocks repeat taps while the request is pending; only the failure branch of Meet
                // turns it back on.
                tv_start.setClickable(false);
                mPresenter.getopenMeeting(zoomId,et_meet_name.getText().toString().trim(),TextUtils.isEmpty(et_pwd.getText().toString().trim()) ? null : et_pwd.getText().toString().trim(),SPUtil.getInstance().getUser().getUid(),CreateFreeMeetActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_return) {
            finish();
        }
    }

    @Override
    public void onMeetResult(Object data) {
        // The cast requires the presenter to deliver a MeezoomBean. The event carries its object
        // and an empty invite list, and this activity's own Meet subscriber ignores it because the
        // message matches neither branch.
        MeezoomBean meezoomBean = (MeezoomBean) data;
        EventBus.getDefault().post(new MeetMessageEvent("开会",meezoomBean.getObject(),""));
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(getApplicationContext() , msg,Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(MeetMessageEvent loginMsg){
        // Only these two exact messages are acted on; any other MeetMessageEvent is ignored.
        if (loginMsg.getMessage().equals("开会失败")){
            tv_start.setClickable(true);
            Toast.makeText(getApplicationContext(), "开会失败!", Toast.LENGTH_SHORT).show();
        } else if (loginMsg.getMessage().equals("开会成功")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
