/*
 * Robolectric tests of the contacts features: the contacts tab, the phone book, search and add,
 * friend requests, the friend page and labels. In this file me and other are login tokens, as
 * returned by device.signIn and state.registerUser. id() turns a token into the IM identifier and
 * user() into the State.User record. Friendships, requests and labels are arranged through
 * state.address before the screens are driven, and the server side is checked afterwards. Rows are
 * found by their text, and status() climbs to the row to reach its tv_status button. pick forwards
 * a picker's result to its caller by hand, through callOnActivityResult.
 */
package com.syritor.fxw.baseapplication;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.AddFriendsActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelEditActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.NewApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.PhoneActivity;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import stubs.backend.Chats;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: contacts — contacts tab, phone book, search and add, applications, friend page, labels. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Device device = new Device();
    private final State state = Device.server.state();

    private String id(String token) {
        return state.userByToken(token).identifier;
    }

    private State.User user(String token) {
        return state.userByToken(token);
    }

    /** other asks me and I accept, as both would through the server. */
    private String friendOf(String me, String phone, String nick) {
        // other's request is sent first, and my respond then answers it, so both sides end up as
        // friends. The helper returns other's token, not the identifier.
        String other = state.registerUser(phone, "secret1", nick);
        state.address.ask(other, id(me), "");
        state.address.respond(me, id(other), 2);
        return other;
    }

    private Device open(Class<?> screen) {
        return device.start(new Intent(device.app, screen));
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The status button of the list row holding the text. */
    private View status(String rowText) {
        // Climbs from the view showing rowText to the child directly under the RecyclerView, which
        // is the whole row. The text must sit inside a RecyclerView row; otherwise the climb runs
        // past the root view.
        View v = device.find(rowText);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.tv_status);
    }

    private void tapStatus(String rowText) {
        status(rowText).performClick();
        // Waits for the request that the click starts before the caller checks toasts or server
        // state.
        device.settle(1);
    }

    /** Opens a picker from the current screen, picks name and hands the result back, as the host does. */
    private void pick(Runnable opener, String name) {
        // Taken before opener runs, because current() returns the picker afterwards.
        Activity caller = device.current();
        opener.run();
        Activity picker = device.settle(0.3).current();
        device.tap(name).tap("tv_ok");
        // Forwards the picker's result code and intent to the caller with request code 1.
        shadowOf(caller).callOnActivityResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        device.settle(0.3);
    }

    @Test
    public void phoneBookShowsFriendsUsersAndInvites() throws Exception {
        String me = device.signIn("13900100201", "我");
        friendOf(me, "13900100202", "钱一");
        String bob = state.registerUser("13900100203", "secret1", "Bob");
        // registerContentObserver is overridden with an empty body, so the screen's observer
        // registration on this cursor does nothing.
        RoboCursor contacts = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // The three contacts cover the three row states. 钱一 is already a friend, written with
        // dashes. Bob is a registered user who is not a friend, written with spaces. 阿三 has no
        // account.
        contacts.setResults(new Object[][]{{"钱一", "139-0010-0202"}, {"Bob", "139 0010 0203"}, {"阿三", "13900100204"}});
        shadowOf(device.app.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        open(PhoneActivity.class).tap("确定");
        String[] perms = shadowOf(device.current()).getLastRequestedPermission().requestedPermissions;
        shadowOf(device.app).grantPermissions(perms[0]);
        // Only the first permission is granted (0) and the others are denied (-1), so the list
        // must stay empty.
        device.current().onRequestPermissionsResult(124, perms, new int[]{0, -1, -1});
        assertEquals(0, ((ViewGroup) device.settle(1).find("mobile_lv_list")).getChildCount());
        shadowOf(device.app).grantPermissions(perms);
        // new int[perms.length] is all zeros, meaning every permission is granted, so the contacts
        // load now.
        device.current().onRequestPermissionsResult(124, perms, new int[perms.length]);
        device.settle(2);
        device.header("mobile_lv_list");
        // The dashed number still matched 钱一's account, so the row shows 已添加.
        assertEquals("已添加", text(status("钱一")));
        tapStatus("Bob");
        assertEquals("请求已发送", device.lastToast());
        assertEquals(user(me).uid, state.address.received(bob, 20).get(0).from);
        tapStatus("阿三");
        // Tapping an unregistered contact records an invite whose second entry is that contact's
        // phone number.
        assertEquals("13900100204", state.address.invites.get(state.address.invites.size() - 1)[1]);
    }

    @Test
    public void searchAndAskAsFriend() {
        String me = device.signIn("13900100301", "我");
        String other = state.registerUser("13900100302", "secret1", "赵小六");
        AddFriendsActivity add = (AddFriendsActivity) open(AddFriendsActivity.class).current();
        // Sends the request through the presenter rather than the UI; the wording 你好 is what the
        // receiver sees.
        new Addresspresenter(add, AddressRepositiry.newInstance(), add).friendAdd(me, id(other), "Android", "你好", "", add);
        device.settle(1);
        assertEquals("你好", state.address.received(other, 20).get(0).wording);
        assertEquals("我的飞鸽号：" + user(me).flydoveno, text(device.find("tv_number")));
        // Searching with an empty field only shows a toast.
        device.tap("tv_search").key("et_search");
        assertEquals("请输入飞鸽号或手机号", device.lastToast());
        // A partial nick is enough to find 赵小六.
        device.type("et_search", "赵小");
        device.key("et_search").settle(1);
        tapStatus("赵小六");
        assertEquals("添加成功", device.lastToast());
        assertEquals(user(me).uid, state.address.received(other, 20).get(0).from);
        device.type("et_search", "13900100301");
        device.key("et_search").settle(1);
        // Searching by one's own phone lists oneself, and asking oneself is refused with a toast.
        tapStatus("我");
        assertEquals("不能添加自己为好友", device.lastToast());
    }

    @Test
    public void applicationsAcceptedAndCounted() throws Exception {
        String me = device.signIn("13900100401", "我");
        state.address.ask(state.registerUser("13900100402", "secret1", "甲"), id(me), "我是甲");
        String b = state.registerUser("13900100403", "secret1", "乙");
        state.address.ask(b, id(me), "我是乙");
        // The dot is msg_total_unread on the first row of the contacts list, the entry for new
        // requests, held on MainActivity.
        View dot = ((ViewGroup) open(MainActivity.class).tap("tv_tab_address").settle(1).find("mobile_lv_list")).getChildAt(0).findViewById(R.id.msg_total_unread);
        open(NewApplyActivity.class).settle(1);
        device.header("my_recy_view");
        // Still visible at this point, with both requests unanswered.
        assertEquals(View.VISIBLE, dot.getVisibility());
        tapStatus("我是乙");
        assertEquals("添加成功", device.lastToast());
        assertTrue(state.address.isFriend(user(me), user(b)));
        device.back().settle(1);
        open(NewApplyActivity.class).settle(1);
        // Hidden after going back and opening the list again, even though 甲's request is still
        // unanswered.
        assertEquals(View.GONE, dot.getVisibility());
        // The row is found by 乙's nick; its button now reads 已添加.
        assertEquals("已添加", text(status("乙")));
    }

    @Test
    public void friendPageRemarkLabelsChatAndDelete() throws Exception {
        String me = device.signIn("13900100501", "我");
        String f = friendOf(me, "13900100502", "孙七");
        String stranger = state.registerUser("13900100503", "secret1", "周八");
        device.start(new Intent(device.app, FreiendInfoActivity.class).putExtra("INTENT_DATA", id(f))).settle(1);
        assertEquals("孙七", text(device.find("tv_name")));
        device.tap("设置备注和标签").type("et_name", "老孙").tap("lin_label");
        // Typing in re_my_label and confirming creates the label 同事 for this friend.
        device.settle(1).type("re_my_label", "同事").tap("tv_ok").settle(1);
        device.header("my_recy_view");
        assertEquals("同事", text(device.find("my_recy_view").findViewById(R.id.tv_name)));
        device.tap("tv_ok").settle(1);
        assertEquals("设置成功", device.lastToast());
        // friendsOf maps each friend's uid to its remark, so the remark 老孙 was saved on the
        // server.
        assertEquals("老孙", state.address.friendsOf(user(me).uid).get(user(f).uid));
        device.settle(1).tap("发消息").settle(1);
        assertEquals(ChatActivity.class, device.current().getClass());
        // A message from the friend creates an IM conversation, which deleting the friend must
        // remove, as checked below.
        Chats.of(state).send(id(f), "C2C", id(me), new Gson().fromJson("[{\"type\":\"Text\",\"text\":\"hi\"}]", JsonArray.class));
        device.back().settle(1.5).tap("tv_delete").settle(1.5);
        assertEquals("删除成功", device.lastToast());
        assertFalse(state.address.isFriend(user(me), user(f)));
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
        device.start(new Intent(device.app, FreiendInfoActivity.class).putExtra("INTENT_DATA", id(stranger))).settle(1);
        device.tap("添加到通讯录").settle(1);
        assertEquals("添加成功", device.lastToast());
        // Exactly one request reached the stranger from the 添加到通讯录 button.
        assertEquals(1, state.address.received(stranger, 20).size());
    }

    @Test
    public void labelsCreateRenameMembersDelete() {
        String me = device.signIn("13900100601", "我");
        String f1 = friendOf(me, "13900100602", "孙七");
        String f2 = friendOf(me, "13900100603", "周八");
        // the contacts tab hands its friend list to FriendManager; here the server's list is given
        ArrayList<FriendListBean.PageBean.ListBean> friends = new ArrayList<>();
        for (String t : new String[]{f1, f2}) {
            // Only identifier, uid (as a string) and nick are filled, enough for the member picker
            // to list and tick friends.
            friends.add(new Gson().fromJson("{\"identifier\":\"" + id(t) + "\",\"uid\":\"" + user(t).uid
                    + "\",\"nick\":\"" + user(t).username + "\"}", FriendListBean.PageBean.ListBean.class));
        }
        FriendManager.getInstance().setmFrindInfoMembers(friends);
        open(LabelActivity.class).settle(1).tap("tv_create").tap("tv_ok");
        assertEquals("请输入标签", device.lastToast());
        device.type("et_name", "家人").tap("tv_ok");
        assertEquals("请添加成员", device.lastToast());
        pick(() -> device.tap("lin_add_member"), "孙七");
        // The name has 16 characters (ten plus six), one over the 15 allowed.
        device.type("et_name", "一二三四五六七八九十一二三四五六").tap("tv_ok");
        assertEquals("标签名最多15个字", device.lastToast());
        device.type("et_name", "家人").tap("tv_ok").settle(1);
        // The label row shows its member count, 1 after picking 孙七.
        GridView grid = (GridView) device.tap("家人(1)").settle(1).find("group_members");
        // The second-to-last cell of the grid opens the add picker and the last cell opens the
        // remove picker. Adding 周八 and removing 孙七 leaves only f2, as the assertion below shows.
        pick(() -> grid.getChildAt(grid.getChildCount() - 2).performClick(), "周八");
        pick(() -> grid.getChildAt(grid.getChildCount() - 1).performClick(), "孙七");
        device.type("et_name", "").tap("tv_ok");
        assertEquals("标签不能为空", device.lastToast());
        // The edit screen rejects the same 16 characters with its own message.
        device.type("et_name", "一二三四五六七八九十一二三四五六").tap("tv_ok");
        assertEquals("标签不能超过15个字", device.lastToast());
        device.type("et_name", "亲人").tap("tv_ok").settle(1);
        assertEquals("修改成功", device.lastToast());
        assertEquals(Arrays.asList(user(f2)), state.address.labelMembers(me, "亲人"));
        // confirm after the member load failed keeps the label's members
        device.unreachable(() -> device.start(new Intent(device.app, LabelEditActivity.class).putExtra("label", "亲人")).settle(1));
        device.tap("tv_ok").settle(1).back();
        assertEquals(Arrays.asList(user(f2)), state.address.labelMembers(me, "亲人"));
        device.tap("亲人(1)").back().tap("删除").settle(1);
        assertEquals("操作成功", device.lastToast());
        assertTrue(state.address.labelsOf(user(me).uid).isEmpty());
        // 家人 was renamed and then deleted, so confirming an edit of it fails and the screen stays
        // open.
        device.start(new Intent(device.app, LabelEditActivity.class).putExtra("label", "家人")).settle(1).tap("tv_ok").settle(1);
        assertEquals(LabelEditActivity.class, device.current().getClass());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void contactsTabSortsFriendsAndOpensEntries() {
        String me = device.signIn("13900100701", "我");
        friendOf(me, "13900100702", "Bob");
        String qian = friendOf(me, "13900100703", "钱一");
        friendOf(me, "13900100704", "Amy");
        state.address.ask(state.registerUser("13900100705", "secret1", "丙"), id(me), "");
        ViewGroup list = (ViewGroup) open(MainActivity.class).tap("tv_tab_address").settle(2).find("mobile_lv_list");
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the first child, the entry row that holds the request dot.
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_catalog);
            // The letter is shown only on the first row of each letter group, so rows after it add
            // just the name.
            rows.add((letter.isShown() ? letter.getText() + ":" : "") + text(list.getChildAt(i).findViewById(R.id.tv_name)));
        }
        assertEquals(Arrays.asList("A:Amy", "B:Bob", "Q:钱一"), rows);
        assertTrue(list.getChildAt(0).findViewById(R.id.msg_total_unread).isShown());
        View bar = device.find("mobile_sidebar");
        // 16.5/27 of the height hits the middle of the 17th of 27 equal slots, which the assertion
        // expects to be Q.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 16.5f / 27, 0));
        assertEquals("Q", text(device.find("mobile_dialog")));
        Class<?>[] screens = {NewApplyActivity.class, GroupActivity.class, LabelActivity.class, PhoneActivity.class};
        String[] entries = {"新的朋友", "群聊", "标签", "手机联系人"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i], device.tap(entries[i]).current().getClass());
            // the tab loads its friends again on return, behind a loading dialog
            device.back().settle(1);
        }
        device.tap("钱一").settle(1);
        assertEquals(FreiendInfoActivity.class, device.current().getClass());
        assertEquals(id(qian), device.current().getIntent().getStringExtra("INTENT_DATA"));
    }
}
