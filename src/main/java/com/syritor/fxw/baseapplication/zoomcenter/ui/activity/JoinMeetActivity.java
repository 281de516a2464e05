/*
 * Collects a six-character password for a started, password-protected room and asks to join
 * through EventBus instead of the presenter. The room details come from the intent extras that
 * FreeMeetActivity sets. The submit button is disabled while a request is pending and comes back
 * on when any outcome message reaches Meet. A "加会成功" message closes the screen.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;

public class JoinMeetActivity extends BaseMvpActivity<Meetpresenter> implements View.OnClickListener {

    private ZoomSDK zoomSDK;
    private  String zoomName;
    private  int zoomId;
    private  int currentuid;
    private  int zoomNum;
    private  TextView tv_zoom_name;
    private  TextView tv_commit;
    private EditText et_pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_meet;
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        Intent intent=getIntent();
        zoomName=intent.getStringExtra("zoomName");
        // Missing extras default to 0, so a launch without them would post a join for room number
        // 0 and uid 0.
        zoomId=intent.getIntExtra("zoomId",0);
        zoomNum=intent.getIntExtra("zoomNum",0);
        currentuid=intent.getIntExtra("currentuid",0);
        tv_zoom_name=(TextView)findViewById(R.id.tv_zoom_name);
        tv_zoom_name.setText(zoomName);
        tv_commit=(TextView)findViewById(R.id.tv_commit);
        et_pwd=(EditText)findViewById(R.id.et_pwd);

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the trimmed text: " 123456 " passes as six characters, while an
                // empty field or "12345" is rejected with its own toast.
                if (TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_pwd.getText().toString().trim().length()!=6){
                    Toast.makeText(getApplicationContext(), "请输入六位密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before posting so that repeated taps cannot send
                // duplicate join requests; Meet turns it back on.
                tv_commit.setClickable(false);
                // Only uid, room number and password are set on this fresh bean; no other field is
                // filled in here.
                MeezoomBean.ObjectBean bean=new MeezoomBean.ObjectBean();
                bean.setCurrentuid(currentuid);
                bean.setZoomid(zoomNum);
                // the server checks the password when the meeting is joined
                bean.setPassword(et_pwd.getText().toString().trim());
                EventBus.getDefault().post(new MeetMessageEvent("加会",bean,""));
            }
        });
    }


    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.im_return:
               finish();
       }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(MeetMessageEvent content) {
        // this screen's own join request is no outcome: the button stays off until one comes
        if (content.getMessage().equals("加会")) {
            return;
        }
        if (content.getMessage().equals("加会失败")) {
            Toast.makeText(getApplicationContext(), "加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (content.getMessage().equals("加会成功")) {
            finish();
        } else if (content.getMessage().equals("人数已满")) {
            Toast.makeText(getApplicationContext(), "人数已满,加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (content.getMessage().equals("会议锁定")) {
            Toast.makeText(getApplicationContext(), "会议室锁定,禁止加入!", Toast.LENGTH_SHORT).show();
        } else if (content.getMessage().equals("密码错误")) {
            Toast.makeText(getApplicationContext(), "密码不正确!", Toast.LENGTH_SHORT).show();
        }
        // Reached for every message except "加会", including unlisted ones and "加会成功" after finish,
        // so the button is usable again whatever the outcome.
        tv_commit.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in init, so outcome events stop once the screen is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
