package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.AddFriendsActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.CreatePersonLabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelEditActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.NewApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.PhoneActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.RemarkLabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.SearchFriendsActivity;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import host.Device;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: contacts — phone book, search and add, applications, friend page, labels. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Device device = new Device();
    private final State state = Device.server.state();

    private static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @After
    public void signOutOfIm() {
        TIMManager.getInstance().logout(NONE);
    }

    /** Stores token and user as the app does after a login and signs in to IM; returns the token. */
    private String signIn(String phone, String nick) {
        String token = state.registerUser(phone, "secret1", nick);
        State.User u = state.userByToken(token);
        SPUtil.getInstance().putToken(new Gson().fromJson("{\"token\":\"" + token + "\"}", TokenResponse.class));
        SPUtil.getInstance().putUser(new Gson().fromJson("{\"uid\":" + u.uid + ",\"username\":\"" + nick
                + "\",\"flydoveno\":\"" + u.flydoveno + "\"}", UserBean.class));
        TIMManager.getInstance().login(u.identifier, state.userSig(token), NONE);
        device.settle(0.5);
        return token;
    }

    private String id(String token) {
        return state.userByToken(token).identifier;
    }

    /** other asks me and I accept, as both would through the server. */
    private String friendOf(String me, String phone, String nick) {
        String other = state.registerUser(phone, "secret1", nick);
        state.address.ask(other, id(me), "");
        state.address.respond(me, id(other), 2);
        return other;
    }

    private Device open(Class<?> screen) {
        return device.start(new Intent(device.app, screen));
    }

    /** The list row holding the text. */
    private View row(String text) {
        View v = device.find(text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The host hands the result of the screen that just finished to the one that asked for it. */
    private void result(Activity caller, Activity picker) {
        shadowOf(caller).callOnActivityResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        device.settle(0.3);
    }

    /** The device's contacts: name and number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"钱一", "139-0010-0202"});
            c.addRow(new Object[]{"Bob", "139 0010 0203"});
            c.addRow(new Object[]{"阿三", "13900100204"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneBookShowsFriendsUsersAndInvites() {
        String me = signIn("13900100201", "我");
        friendOf(me, "13900100202", "钱一");
        String bob = state.registerUser("13900100203", "secret1", "Bob");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        open(PhoneActivity.class).tap("确定");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        assertEquals(Arrays.asList(perms), Arrays.asList(shadowOf(device.current()).getLastRequestedPermission().requestedPermissions));
        shadowOf(device.app).grantPermissions(perms);
        device.current().onRequestPermissionsResult(124, perms, new int[3]);
        device.settle(2);
        assertEquals("已添加", ((TextView) row("钱一").findViewById(R.id.tv_status)).getText().toString());
        row("Bob").findViewById(R.id.tv_status).performClick();
        device.settle(1);
        assertEquals("请求已发送", device.lastToast());
        assertEquals(state.userByToken(me).uid, state.address.received(bob, 20).get(0).from);
        row("阿三").findViewById(R.id.tv_status).performClick();
        device.settle(1);
        assertEquals("13900100204", state.address.invites.get(state.address.invites.size() - 1)[1]);
    }

    @Test
    public void searchAndAskAsFriend() {
        String me = signIn("13900100301", "我");
        String other = state.registerUser("13900100302", "secret1", "赵六");
        open(AddFriendsActivity.class);
        assertEquals("我的飞鸽号：" + state.userByToken(me).flydoveno, text("tv_number"));
        device.tap("tv_search");
        assertEquals(SearchFriendsActivity.class, device.current().getClass());
        EditText search = (EditText) device.find("et_search");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入飞鸽号或手机号", device.lastToast());
        device.type("et_search", "赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle(1);
        row("赵六").findViewById(R.id.tv_status).performClick();
        device.settle(1);
        assertEquals("添加成功", device.lastToast());
        assertEquals(state.userByToken(me).uid, state.address.received(other, 20).get(0).from);
        device.type("et_search", "13900100301");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle(1);
        row("我").findViewById(R.id.tv_status).performClick();
        assertEquals("不能添加自己为好友", device.lastToast());
    }

    @Test
    public void applicationsAcceptedAndCounted() {
        String me = signIn("13900100401", "我");
        String a = state.registerUser("13900100402", "secret1", "甲");
        String b = state.registerUser("13900100403", "secret1", "乙");
        state.address.ask(a, id(me), "我是甲");
        state.address.ask(b, id(me), "我是乙");
        open(MainActivity.class);
        TextView count = (TextView) device.find("msg_total_unread");
        open(NewApplyActivity.class).settle(1);
        assertEquals("2", count.getText().toString());
        assertEquals("我是乙", ((TextView) row("乙").findViewById(R.id.tv_message)).getText().toString());
        row("乙").findViewById(R.id.tv_status).performClick();
        device.settle(1);
        assertEquals("添加成功", device.lastToast());
        assertTrue(state.address.isFriend(state.userByToken(me), state.userByToken(b)));
        device.back();
        open(NewApplyActivity.class).settle(1);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals("已添加", ((TextView) row("乙").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void friendPageRemarkLabelsChatAndDelete() {
        String me = signIn("13900100501", "我");
        String f = friendOf(me, "13900100502", "孙七");
        String stranger = state.registerUser("13900100503", "secret1", "周八");
        device.start(new Intent(device.app, FreiendInfoActivity.class).putExtra("INTENT_DATA", id(f))).settle(1);
        assertEquals("孙七", text("tv_name"));
        device.tap("设置备注和标签");
        assertEquals(RemarkLabelActivity.class, device.current().getClass());
        device.type("et_name", "老孙").tap("lin_label");
        assertEquals(CreatePersonLabelActivity.class, device.current().getClass());
        device.settle(1).type("re_my_label", "同事").tap("tv_ok").settle(1);
        assertEquals("同事", ((TextView) device.find("my_recy_view").findViewById(R.id.tv_name)).getText().toString());
        device.tap("tv_ok").settle(1);
        assertEquals("设置成功", device.lastToast());
        assertEquals("老孙", state.address.friendsOf(state.userByToken(me).uid).get(state.userByToken(f).uid));
        assertEquals(FreiendInfoActivity.class, device.current().getClass());
        device.settle(1).tap("发消息").settle(1);
        assertEquals(ChatActivity.class, device.current().getClass());
        device.back().tap("tv_delete").settle(1);
        assertEquals("删除成功", device.lastToast());
        assertFalse(state.address.isFriend(state.userByToken(me), state.userByToken(f)));
        device.start(new Intent(device.app, FreiendInfoActivity.class).putExtra("INTENT_DATA", id(stranger))).settle(1);
        device.tap("添加到通讯录").settle(1);
        assertEquals("添加成功", device.lastToast());
        assertEquals(1, state.address.received(stranger, 20).size());
    }

    @Test
    public void labelsCreateRenameMembersDelete() {
        String me = signIn("13900100601", "我");
        String f1 = friendOf(me, "13900100602", "孙七");
        String f2 = friendOf(me, "13900100603", "周八");
        // the contacts tab hands its friend list to FriendManager; here the server's list is given
        String json = "[{\"identifier\":\"" + id(f1) + "\",\"uid\":\"" + state.userByToken(f1).uid + "\",\"nick\":\"孙七\"},"
                + "{\"identifier\":\"" + id(f2) + "\",\"uid\":\"" + state.userByToken(f2).uid + "\",\"nick\":\"周八\"}]";
        FriendManager.getInstance().setmFrindInfoMembers(new Gson().<ArrayList<FriendListBean.PageBean.ListBean>>fromJson(json,
                new TypeToken<ArrayList<FriendListBean.PageBean.ListBean>>() {}.getType()));
        open(LabelActivity.class).settle(1).tap("tv_create").tap("tv_ok");
        assertEquals("请输入标签", device.lastToast());
        device.type("et_name", "家人").tap("tv_ok");
        assertEquals("请添加成员", device.lastToast());
        Activity create = device.current();
        device.tap("lin_add_member");
        Activity picker = device.current();
        device.tap("孙七").tap("tv_ok");
        result(create, picker);
        device.type("et_name", "一二三四五六七八九十一二三四五六").tap("tv_ok");
        assertEquals("标签名最多15个字", device.lastToast());
        device.type("et_name", "家人").tap("tv_ok").settle(1);
        assertEquals("家人(1)", text("tv_title"));
        device.tap("家人(1)").settle(1);
        assertEquals(LabelEditActivity.class, device.current().getClass());
        Activity edit = device.current();
        GridView grid = (GridView) device.find("group_members");
        grid.getChildAt(grid.getChildCount() - 2).performClick();
        device.settle(0.3);
        picker = device.current();
        device.tap("周八").tap("tv_ok");
        result(edit, picker);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        device.settle(0.3);
        picker = device.current();
        device.tap("孙七").tap("tv_ok");
        result(edit, picker);
        device.type("et_name", "").tap("tv_ok");
        assertEquals("标签不能为空", device.lastToast());
        device.type("et_name", "一二三四五六七八九十一二三四五六").tap("tv_ok");
        assertEquals("标签不能超过15个字", device.lastToast());
        device.type("et_name", "亲人").tap("tv_ok").settle(1);
        assertEquals("修改成功", device.lastToast());
        assertEquals(Arrays.asList(state.userByToken(f2)), state.address.labelMembers(me, "亲人"));
        assertEquals("亲人(1)", text("tv_title"));
        device.tap("删除").settle(1);
        assertEquals("操作成功", device.lastToast());
        assertTrue(state.address.labelsOf(state.userByToken(me).uid).isEmpty());
    }
}
