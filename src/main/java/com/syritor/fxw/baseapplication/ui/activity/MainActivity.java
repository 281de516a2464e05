/*
 * Hosts four tab fragments and the meeting flow. onCreate wires the tab clicks, registers itself
 * as SessionManager's unread watcher and on EventBus, and builds the meeting presenter. It then
 * forces one session refresh so the badge starts correct, shows tab 0, and acts on the intent's
 * type. Fragments are created on first selection and afterwards only hidden or shown. Start and
 * join requests arrive as MeetMessageEvent posts, and their outcomes are posted back on the same
 * bus. A shared MeetingListener base handles meeting end for both paths.
 */
package com.syritor.fxw.baseapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.BaseApplication;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.addresscenter.ui.fragment.AddressFragment;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MyMeetingRoomActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.fragment.MyFragment;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.OverMeetActivity;
import com.syritor.fxw.baseapplication.zoomcenter.ui.fragment.MeetFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionManager;
import com.syritor.fxw.baseapplication.messagecenter.ui.fragment.MessageFragment;
import com.tencent.imsdk.TIMManager;

/**
 * 主界面: 会议、通讯录、消息、我的 四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SessionManager.UnreadWatcher, MeetView {

    /**
     * The order matters: array index i is the fragment slot and the createFragment case for tab i.
     */
    private final int[] tabIds = {R.id.tv_tab_meet, R.id.tv_tab_address, R.id.tv_tab_message, R.id.tv_tab_my};
    /**
     * Each slot stays null until its tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView msgTotalUnread;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;
    private Meetpresenter meetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        msgTotalUnread = findViewById(R.id.msg_total_unread);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Set before the refresh below so that refresh reaches updateUnread.
        SessionManager.getInstance().setUnreadWatcher(this);
        // Balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        meetPresenter = new Meetpresenter(this, MeetRepositiry.newInstance(), this, this);
        // 登录后已收到的会话在此之前就刷新过, 这里再算一次未读总数
        SessionManager.getInstance().onRefreshConversation(TIMManager.getInstance().getConversationList());
        // Tab 0 is shown before handleType, so any screen it opens sits above the meeting tab.
        showTab(0);
        handleType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity handles the new intent's type the same way as in onCreate.
        handleType(intent);
    }

    /**
     * 按启动页或通知带来的 type 打开对应页面
     */
    private void handleType(Intent intent) {
        // With no type extra this is null, so no branch matches and nothing opens.
        String type = intent.getStringExtra("type");
        if ("url".equals(type)) {
            startActivity(new Intent(this, PrivateWebView.class).putExtra("name", intent.getStringExtra("name"))
                    .putExtra("url", intent.getStringExtra("url")));
        } else if ("go_meetFeedBack".equals(type)) {
            // Missing int extras become 0.
            startActivity(new Intent(this, OverMeetActivity.class).putExtra("zoomName", intent.getStringExtra("zoomName"))
                    .putExtra("zoomId", intent.getIntExtra("zoomId", 0)).putExtra("zoomNum", intent.getIntExtra("zoomNum", 0)));
        } else if ("go_my_zoom".equals(type)) {
            startActivity(new Intent(this, MyMeetingRoomActivity.class));
        } else if ("go_zoom".equals(type)) {
            // The room id string is handed to BaseApplication; nothing else happens here.
            BaseApplication.getInstance().getMeetByZoomid(intent.getStringExtra("zoomid"));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new MeetFragment();
            case 1:
                return new AddressFragment();
            case 2:
                return new MessageFragment();
            case 3:
                return new MyFragment();
            default:
                // Not reached by the four tab indices used here.
                return new Fragment();
        }
    }

    private void showTab(int index) {
        // Reselecting the current tab does nothing, which avoids hiding and showing the same
        // fragment.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // The first visit adds a new fragment; later visits show the one already added, keeping
        // its state.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.f_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Commits even after state has been saved, without throwing; such a change may not survive
        // a restore.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            // Only the chosen tab view is marked selected, and the others are cleared.
            findViewById(tabIds[i]).setSelected(i == index);
        }
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            // Tab ids are distinct, so at most one index matches.
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    public void updateUnread(int count) {
        // Text is set even for 0, but the view is then hidden.
        msgTotalUnread.setText(String.valueOf(count));
        msgTotalUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 开会/加会: 页面发来"开会"或"加会", 通过会议SDK进入会议, 记录开会和参会, 再把结果发回页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(final MeetMessageEvent event) {
        // Outcome messages this class posts back, such as "开会成功", also reach this subscriber and
        // match neither branch, so they are ignored.
        if ("开会".equals(event.getMessage())) {
            startMeeting(event.getBean(), event.getPhoneList());
        } else if ("加会".equals(event.getMessage())) {
            // 加会页只带会议号和输入的密码, 先取会议室的完整信息; 密码由服务器在加会时校验
            meetPresenter.getMeetByZoomid(String.valueOf(event.getBean().getZoomid()), new MeetView() {
                @Override
                public void onMeetResult(Object result) {
                    // The password comes from the incoming event, not from the fetched room.
                    joinMeeting(((MeezoomBean) result).getObject(), event.getBean().getPassword());
                }

                @Override
                public void onError(String msg) {
                    // The empty third argument means no phone list goes with a failed join.
                    EventBus.getDefault().post(new MeetMessageEvent("加会失败", event.getBean(), ""));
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

    private void startMeeting(final MeezoomBean.ObjectBean room, final String phoneList) {
        // The current user from SPUtil supplies both the id sent to the SDK and the values logged.
        final UserBean user = SPUtil.getInstance().getUser();
        // The meeting number is the room's zoomid and the user id is the uid, both passed as
        // strings.
        ZoomSDK.getInstance().startMeeting(this, String.valueOf(room.getZoomid()), String.valueOf(user.getUid()), new MeetingListener(room) {
            @Override
            public void onMeetingResult(int result) {
                if (result != ZoomSDK.MEETING_OK) {
                    // 没开成, 会议室空出来
                    meetPresenter.updateCurrentInfo(room.getId());
                    EventBus.getDefault().post(new MeetMessageEvent("开会失败", room, phoneList));
                    return;
                }
                // Only after a successful start: records the host and writes the join log, with
                // results sent to this activity's MeetView methods.
                meetPresenter.put(user.getUid(), room.getZoomid(), MainActivity.this);
                meetPresenter.writeJoinLog(user.getUsername(), room.getZoomid(), MainActivity.this);
                // Invites are sent only when a phone list was given.
                if (!TextUtils.isEmpty(phoneList)) {
                    meetPresenter.inviteUserList(room.getId(), user.getUid(), phoneList, MainActivity.this);
                }
                EventBus.getDefault().post(new MeetMessageEvent("开会成功", room, phoneList));
            }
        });
    }

    private void joinMeeting(final MeezoomBean.ObjectBean room, String password) {
        final UserBean user = SPUtil.getInstance().getUser();
        ZoomSDK.getInstance().joinMeeting(this, String.valueOf(room.getZoomid()), password, String.valueOf(user.getUid()), new MeetingListener(room) {
            @Override
            public void onMeetingResult(int result) {
                // Join logging and recording happen only on MEETING_OK; every other result only
                // reports its outcome.
                if (result == ZoomSDK.MEETING_OK) {
                    meetPresenter.writeJoinLog(user.getUsername(), room.getZoomid(), MainActivity.this);
                    meetPresenter.addMeetJoin(room.getZoomid(), room.getCurrentuid(), String.valueOf(user.getUid()));
                }
                // Maps the SDK result to the outcome text: MEETING_FULL gives "人数已满", and any code
                // not listed gives "加会失败".
                String outcome = result == ZoomSDK.MEETING_OK ? "加会成功" : result == ZoomSDK.MEETING_FULL ? "人数已满"
                        : result == ZoomSDK.MEETING_LOCKED ? "会议锁定" : result == ZoomSDK.MEETING_WRONG_PASSWORD ? "密码错误" : "加会失败";
                EventBus.getDefault().post(new MeetMessageEvent(outcome, room, ""));
            }
        });
    }

    /**
     * 会议结束: 更新会议室状态, 进入会后反馈页
     */
    private abstract class MeetingListener implements ZoomSDK.MeetingListener {
        /**
         * Captured so onMeetingEnded knows which room to update and report.
         */
        private final MeezoomBean.ObjectBean room;

        MeetingListener(MeezoomBean.ObjectBean room) {
            this.room = room;
        }

        @Override
        public void onMeetingEnded() {
            // Runs for both started and joined meetings, since both use this base.
            meetPresenter.updateCurrentInfo(room.getId());
            // The extras use the same keys that handleType reads for go_meetFeedBack: zoomId
            // carries the room's id and zoomNum its zoomid.
            startActivity(new Intent(MainActivity.this, OverMeetActivity.class).putExtra("zoomName", room.getZoomname())
                    .putExtra("zoomId", room.getId()).putExtra("zoomNum", room.getZoomid()));
        }
    }

    @Override
    public void onMeetResult(Object data) {
    }

    @Override
    public void onError(String msg) {
        // Errors from those same calls are shown as a tip.
        UIUtils.showTip(msg);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
