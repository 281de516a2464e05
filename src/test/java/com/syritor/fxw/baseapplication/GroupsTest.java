package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupManagerActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.NewApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.PhoneActivity;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import stubs.backend.GroupState;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: groups — lists, creation, group page, members; and issue 6's contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private final Device device = new Device();
    private final State state = Device.server.state();
    private String token;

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

    /** Stores token and user as the app does after a login and signs in to IM; returns the identifier. */
    private String signIn(String phone, String nick) {
        token = state.userByPhone(phone) == null ? state.registerUser(phone, "secret1", nick) : state.login(phone, "secret1", "");
        State.User u = state.userByToken(token);
        SPUtil.getInstance().putToken(new Gson().fromJson("{\"token\":\"" + token + "\"}", TokenResponse.class));
        SPUtil.getInstance().putUser(new Gson().fromJson("{\"uid\":" + u.uid + ",\"username\":\"" + nick + "\"}", UserBean.class));
        TIMManager.getInstance().login(u.identifier, state.userSig(token), NONE);
        device.settle(0.5);
        return u.identifier;
    }

    /** A new user who becomes my friend; returns the identifier. */
    private String friend(String phone, String nick) {
        String other = state.registerUser(phone, "secret1", nick);
        state.address.ask(other, state.userByToken(token).identifier, "");
        state.address.respond(token, state.userByToken(other).identifier, 2);
        return state.userByToken(other).identifier;
    }

    private String text(String idOrText) {
        return ((TextView) device.find(idOrText)).getText().toString();
    }

    /** Answers the screen that caller started with the result the screen set, as the host does. */
    private void answer(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        device.settle(1);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void contactsTabSortsFriendsAndOpensEntries() {
        String me = signIn("13900300101", "我");
        friend("13900300102", "Bob");
        String qian = friend("13900300103", "钱一");
        friend("13900300104", "Amy");
        state.address.ask(state.registerUser("13900300105", "secret1", "丙"), me, "");
        device.start(new Intent(device.app, MainActivity.class)).tap("tv_tab_address").settle(1);
        ViewGroup list = (ViewGroup) device.find("mobile_lv_list");
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView letter = row.findViewById(R.id.tv_catalog);
            rows.add((letter.isShown() ? letter.getText() + ":" : "") + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        assertEquals(Arrays.asList("A:Amy", "B:Bob", "Q:钱一"), rows);
        assertTrue(list.getChildAt(0).findViewById(R.id.msg_total_unread).isShown());
        View bar = device.find("mobile_sidebar");
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 16.5f / 27, 0));
        assertEquals("Q", text("mobile_dialog"));
        Class<?>[] screens = {NewApplyActivity.class, GroupActivity.class, LabelActivity.class, PhoneActivity.class};
        String[] entries = {"新的朋友", "群聊", "标签", "手机联系人"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i], device.tap(entries[i]).current().getClass());
            device.back();
        }
        device.tap("钱一").settle(1);
        assertEquals(qian, device.current().getIntent().getStringExtra("INTENT_DATA"));
        assertEquals(FreiendInfoActivity.class, device.current().getClass());
    }

    @Test
    public void groupListShowsCreatedAndJoinedGroupsAndOpensChat() {
        String me = signIn("13900300201", "我");
        String f = friend("13900300202", "甲");
        state.group.create(me, "ChatRoom", "我的群", "", 2, Arrays.asList(f));
        GroupState.Group joined = state.group.create(f, "ChatRoom", "甲的群", "", 2, Arrays.asList(me));
        state.group.create(f, "ChatRoom", "别人的群", "", 2, new ArrayList<>());
        device.start(new Intent(device.app, GroupActivity.class)).settle(1);
        View row = (View) device.find("甲的群").getParent();
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        device.find("我的群");
        assertEquals(2, ((ViewGroup) device.find("my_recy_view")).getChildCount());
        device.tap("甲的群");
        assertEquals(ChatActivity.class, device.current().getClass());
        assertEquals(joined.id, device.current().getIntent().getStringExtra("INTENT_DATA"));
    }
}
