/*
 * Application subclass that publishes itself as a static instance on creation, starts the session
 * module, and can join a meeting by its number. getMeetByZoomid looks the meeting up through
 * Meetpresenter and acts on the result. It shows a tip if the meeting has not started and posts an
 * EventBus join event if the meeting has no password. Otherwise it opens the password screen.
 */
package com.syritor.fxw.baseapplication.base.common;

import android.app.Application;
import android.content.Intent;

import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionManager;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.JoinMeetActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局Application，供UIUtils等取得上下文
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 会话模块随应用启动, 接收其他模块的 model_session 请求
        SessionManager.getInstance();
    }

    /**
     * 按会议号加入会议(系统消息、通知里的邀请): 未开始则提示; 有密码先到输入密码页, 否则直接加会
     */
    public void getMeetByZoomid(String zoomid) {
        new Meetpresenter(this, MeetRepositiry.newInstance(), null).getMeetByZoomid(zoomid, new MeetView() {
            @Override
            public void onMeetResult(Object result) {
                // The result is cast to MeezoomBean. A meetstatus of 0 stops here, before the
                // password flag is read.
                MeezoomBean.ObjectBean bean = ((MeezoomBean) result).getObject();
                if (bean.getMeetstatus() == 0) {
                    UIUtils.showTip("会议还未开始!");
                } else if (bean.getIshavepsd() == 0) {
                    // The empty third argument is the phone list of a join with no invitations, as
                    // MeetMessageEvent defines it.
                    EventBus.getDefault().post(new MeetMessageEvent("加会", bean, ""));
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the
                    // application context rather than from an activity.
                    startActivity(new Intent(BaseApplication.this, JoinMeetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("zoomName", bean.getZoomname()).putExtra("zoomId", bean.getId())
                            .putExtra("zoomNum", bean.getZoomid())
                            .putExtra("currentuid", bean.getCurrentuid()));
                }
            }

            @Override
            public void onError(String msg) {
                UIUtils.showTip(msg);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        });
    }
}
