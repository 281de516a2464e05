/*
 * Robolectric tests cover joining, starting, inviting to, leaving and listing meetings, driving
 * screens through Device and checking the server State together with its MeetState view of rooms,
 * sessions and records. The device acts as the signed-in user through taps, while other users act
 * straight on MeetState; hostMeeting, for one, registers a host and starts a meeting the device
 * can then join. Presenters are also built directly with a Heard view to capture what they report.
 * Room numbers reappear as IDs with 1000 added: room 1 is looked up as 1001, room 100 is shown as
 * 1100.
 */
package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MeetingRecordActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.CreateFreeMeetActivity;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.JoinMeetActivity;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.OverMeetActivity;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.PhoneChoiceActivity;

import com.trello.rxlifecycle.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import host.Device;
import stubs.backend.MeetState;
import stubs.backend.State;
import us.zoom.sdk.MeetingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: meetings through the meeting SDK and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    private final Device device = new Device();
    private final State state = Device.server.state();
    /**
     * Meeting view over the same server state, so its rooms, records and feedbacks sit beside the
     * users in state.
     */
    private final MeetState meet = MeetState.of(state);

    /** Screens of earlier tests stay subscribed to the shared default bus: each test starts a new one. */
    @Before
    public void newEventBus() throws Exception {
        // The field is private and static, so it is reached by reflection and written with a null
        // instance.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        // With it cleared, EventBus.getDefault() builds a new bus on its next call.
        f.set(null, null);
    }

    /** Registers a user and stores token and user as the app does after a login. */
    private String text(String id) {
        // Casts the view found by id, so the id must name a TextView or a subclass.
        return ((TextView) device.find(id)).getText().toString();
    }

    private String uid(String phone) {
        // The uid as decimal text, the form the meeting calls and room.members take; tests parse
        // it back where an int key is needed.
        return String.valueOf(state.userByPhone(phone).uid);
    }

    /** Another user opens a meeting in the room and enters it, as their app and SDK would. */
    private MeetState.Room hostMeeting(String phone, int room, String topic, String password) {
        // The host registers with password secret1 and gets the token used to open the meeting.
        String token = state.registerUser(phone, "secret1", "主持人");
        MeetState.Room r = meet.openMeeting(token, String.valueOf(room), topic, password, uid(phone));
        // The room is started by its zoomid, and the returned room is what tests later change,
        // such as its capacity.
        return meet.start(String.valueOf(r.zoomid), uid(phone));
    }

    /** What a presenter told its view. */
    private static class Heard implements MeetView<Object> {
        /**
         * Only the last result and the last error are kept; the loading callbacks do nothing.
         */
        Object result;
        String error;
        @Override public void onMeetResult(Object data) { result = data; }
        @Override public void onError(String msg) { error = msg; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    }

    @Test
    public void joinById() {
        device.signIn("13900000001", "张三");
        // Joining with no ID entered only toasts.
        device.start(new Intent(device.app, MainActivity.class)).tap("tv_join");
        assertEquals("请输入参会ID!", device.lastToast());
        // the server out of reach: the failed lookup gives the button back, a login hears of it
        Heard heard = new Heard();
        // Inside unreachable the server cannot be reached: both the screen's lookup and a direct
        // presenter login fail there.
        device.unreachable(() -> {
            device.type("tv_meet_number", "1001").settle(1).tap("tv_join").settle(1);
            // heard is passed to the constructor as the view, so the failed login lands in
            // heard.error.
            new Meetpresenter(device.app, MeetRepositiry.newInstance(), (LifecycleProvider) device.current(), heard).login("13900000001", "secret1");
            device.settle(1);
        });
        // After the failed lookup the join button must be clickable again.
        assertTrue(device.find("tv_join").isClickable());
        assertEquals("网络请求失败", heard.error);
        device.type("tv_meet_number", "1001").settle(1).tap("tv_join").settle(1);
        // Nothing has been started in room 1 yet.
        assertEquals("会议还未开始!", device.lastToast());
        MeetState.Room room = hostMeeting("13900000002", 1, "周会", "123456");
        // looking the meeting up hands out no password: the server checks it at the join
        new Meetpresenter(device.app, MeetRepositiry.newInstance(), (LifecycleProvider) device.current()).getMeetByZoomtab("1001", heard);
        device.settle(1);
        // Ishavepsd 1 marks a password-protected meeting even though the password itself is
        // withheld.
        assertEquals(1, ((MeezoomBean) heard.result).getObject().getIshavepsd());
        assertNull(((MeezoomBean) heard.result).getObject().getPassword());
        device.type("tv_meet_number", "1001").settle(1).tap("btn_meet_join");
        assertEquals("请输入密码!", device.lastToast());
        // Password checks run in turn: empty, under six digits, then a six-digit wrong one that
        // the server refuses.
        device.type("tv_pwd", "123").tap("btn_meet_join");
        assertEquals("请输入六位密码!", device.lastToast());
        device.type("tv_pwd", "654321").tap("btn_meet_join").settle(2);
        assertEquals("请输入正确参会密码!", device.lastToast());
        // Capacity 1 with the host already a member leaves no seat.
        room.meetingcapacity = 1;
        device.type("tv_pwd", "123456").tap("btn_meet_join").settle(2);
        assertEquals("人数已满,加入会议室失败!", device.lastToast());
        // Back to 10; the right password is still typed, so one tap joins.
        room.meetingcapacity = 10;
        device.tap("btn_meet_join").settle(2);
        assertEquals(MeetingActivity.class, device.current().getClass());
        assertEquals("周会", text("tv_topic"));
        assertTrue(room.members.contains(uid("13900000001")));
        // The joined history under the user's token lists this meeting first.
        assertEquals("周会", meet.history(meet.joined, SPUtil.getInstance().getToken().getToken(), uid("13900000001")).get(0).topic);
        // joinLog maps the joining uid to the name the user joined with.
        assertEquals("张三", meet.session(room).joinLog.get(Integer.parseInt(uid("13900000001"))));
    }

    @Test
    public void startFreeMeeting() {
        device.signIn("13900000003", "李四");
        // Free room 2 is chosen by its label in the experience list.
        device.start(new Intent(device.app, MainActivity.class)).tap("lin_meet_experience").settle(1).tap("免费会议室2").settle(1);
        assertEquals(CreateFreeMeetActivity.class, device.current().getClass());
        device.tap("tv_start");
        assertEquals("主题必须输入", device.lastToast());
        // The topic is set, but a two-digit password is refused.
        device.type("et_meet_name", "产品评审").type("et_pwd", "12").tap("tv_start");
        assertEquals("请输入六位密码!", device.lastToast());
        device.type("et_pwd", "246810").tap("tv_start").settle(2);
        assertEquals(MeetingActivity.class, device.current().getClass());
        assertEquals("产品评审", text("tv_topic"));
        // The meeting shows up first in the user's opened history.
        assertEquals("产品评审", meet.history(meet.opened, SPUtil.getInstance().getToken().getToken(), uid("13900000003")).get(0).topic);
        // invite from the running meeting: the link goes to the chosen invite screen, then to the share chooser
        device.tap("btn_invite").tap("微信").settle(1);
        String shared = device.lastOutside.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text links the share page with the room's zoomid as its query.
        assertTrue(shared.contains("appMeetingShare.html?" + meet.roomByZoomtab("1002").zoomid));
        // another user finds the room busy, and joins the meeting by its ID and password
        String other = state.registerUser("13900000004", "secret1", "王五");
        try {
            // Opening room 2 again while it is busy makes the server throw ApiException with the
            // occupied message.
            meet.openMeeting(other, "2", "另一个会", null, uid("13900000004"));
            fail("busy room opened again");
        } catch (State.ApiException e) {
            assertEquals("该会议室已被占用", e.getMessage());
        }
        MeetState.Room room = meet.roomByZoomtab("1002");
        // meetstatus 1 marks the room's meeting as running.
        assertEquals(1, room.meetstatus);
        meet.join(String.valueOf(room.zoomid), room.password, uid("13900000004"));
        // The host and the second user, two members in all.
        assertEquals(2, room.members.size());
    }

    @Test
    public void joinByInviteThenFeedback() {
        device.signIn("13900000005", "赵六");
        MeetState.Room room = hostMeeting("13900000006", 3, "复盘会", "135790");
        // MainActivity launched with type go_zoom and a zoomid routes straight to JoinMeetActivity
        // for that meeting.
        device.start(new Intent(device.app, MainActivity.class).putExtra("type", "go_zoom")
                .putExtra("zoomid", String.valueOf(room.zoomid))).settle(1);
        assertEquals(JoinMeetActivity.class, device.current().getClass());
        // One digit off the right password.
        device.type("et_pwd", "135791").tap("tv_commit").settle(2);
        assertEquals("密码不正确!", device.lastToast());
        device.type("et_pwd", "135790");
        View commit = device.find("tv_commit");
        // performClick instead of tap, so the button's state can be read before anything settles.
        commit.performClick();
        assertFalse(commit.isClickable()); // off until the join's outcome
        device.settle(2);
        assertEquals(MeetingActivity.class, device.current().getClass());
        // Leaving opens OverMeetActivity with the topic and the participant count.
        device.tap("btn_leave").settle(2);
        assertEquals(OverMeetActivity.class, device.current().getClass());
        assertEquals("复盘会", text("tv_meet_topic"));
        assertEquals("1人", text("tv_join_num"));
        // The host's meeting keeps running after the device user leaves.
        assertEquals(1, room.meetstatus);
        device.tap("tv_commit");
        assertEquals("请输入会议反馈!", device.lastToast());
        device.type("ed_feed", "声音很清楚").tap("tv_commit").settle(1);
        assertEquals("提交成功", device.lastToast());
        assertEquals("声音很清楚", meet.feedbacks.get(meet.feedbacks.size() - 1).message);
    }

    /** The device's contacts, as the host gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns come from the caller's projection, and MatrixCursor needs each row to match
            // its length, so queries must ask for exactly two columns; one number is written with
            // dashes, the other without.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"钱七", "139-0000-0008"});
            cursor.addRow(new Object[]{"孙八", "13900000010"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void startInExclusiveRoomWithInvites() {
        device.signIn("13900000007", "周九");
        state.registerUser("13900000008", "secret1", "钱七");
        state.registerUser("13900000012", "secret1", "郑十一");
        // The user's label holds a single member, so the picker lists it as 同事(1).
        state.address.labelsOf(Integer.parseInt(uid("13900000007"))).put("同事", new HashSet<>(Arrays.asList(Integer.parseInt(uid("13900000012")))));
        device.start(new Intent(device.app, MainActivity.class)).tap("lin_meet_start").settle(1);
        // The user owns no exclusive room yet.
        assertEquals("您还未开通任何专属会议室，请开通后使用", device.lastToast());
        device.back();
        // bought on the maker's web page, which the stand-in does not sell: given here by the test
        for (int id : new int[]{101, 100}) {
            MeetState.Room room = new MeetState.Room(id, "专属会议室" + id, 50);
            room.isvipzoom = 1;
            room.owner = Integer.parseInt(uid("13900000007"));
            room.endat = id == 101 ? "2020-01-01 00:00:00" : "2099-12-31 23:59:59";
            meet.rooms.add(room);
        }
        // The open action on the listed room leads to the start form with its ID.
        device.tap("lin_meet_start").settle(1).tap("开启会议");
        assertEquals("参会ID : 1100", text("tv_zoom_id"));
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The contacts provider is installed under the contacts authority so the address book
        // reads the rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // a label ticked, people picked, the label unticked: its friends are not invited
        device.type("et_phone", "13900000009 ").tap("im_txl").settle(1).tap("同事(1)").tap("tv_add_phone").settle(2);
        assertEquals(PhoneChoiceActivity.class, device.current().getClass());
        // A contact is picked by its number and confirmed, then the label is unticked and
        // confirmed again.
        device.tap("13900000008").tap("tv_ok").tap("同事(1)").tap("tv_ok");
        device.type("et_meet_name", "年度规划").tap("tv_start").settle(2);
        assertEquals("年度规划", text("tv_topic"));
        MeetState.Room room = meet.roomByZoomtab("1100");
        // Invites are the typed number without its space plus the picked contact; the label's
        // member is not among them.
        assertEquals(new HashSet<>(Arrays.asList("13900000009", "13900000008")), new HashSet<>(meet.session(room).invites));
        // Back on the room list, opening the room while its meeting runs is refused.
        device.back().tap("开启会议");
        assertEquals("该会议室已被占用", device.lastToast());
    }

    @Test
    public void meetingRecords() {
        device.signIn("13900000011", "吴十");
        int uid = Integer.parseInt(uid("13900000011"));
        // Twelve opened records, two more than the first page of ten holds.
        for (int i = 1; i <= 12; i++) {
            meet.opened.add(new MeetState.Record(uid, "例会" + i));
        }
        meet.joined.add(new MeetState.Record(uid, "评审会"));
        device.start(new Intent(device.app, MeetingRecordActivity.class)).settle(1);
        RecyclerView list = (RecyclerView) device.find("my_recy_view");
        assertEquals(10, list.getAdapter().getItemCount());
        // The tv_meet_theme view found shows the last record added.
        assertEquals("例会12", ((TextView) device.find("tv_meet_theme")).getText().toString());
        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the next page load stops at the offline toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.smoothScrollBy(0, 5000);
        device.settle(1);
        assertEquals("网络不可用", device.lastToast());
        // With the network back, a second scroll loads the other two: 10 + 2 = 12.
        shadowOf(cm).setActiveNetworkInfo(online);
        list.smoothScrollBy(0, 5000);
        device.settle(2);
        assertEquals(12, list.getAdapter().getItemCount());
        // The joined tab lists the one joined record; the lookup is the check.
        device.tap("tv_my_join").settle(1);
        device.find("评审会");
    }
}
