/*
 * Robolectric tests of group features: the group lists, creating a group, the group page and
 * member management. The token field holds the signed-in user's token. signIn sets it, and friend
 * uses it to make the new user that user's friend, so signIn must run before friend. Groups are
 * set up and changed through state.group, and in some tests server-side ownership transfers are
 * made between UI steps to force permission failures. answer, pick and confirm carry screen
 * results and dialogs by hand, and groupMessage reads the messages the server holds for a group.
 */
package com.syritor.fxw.baseapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupApplyActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupManagerActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.SearchGroupMemberActivity;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Device;
import stubs.backend.Chats;
import stubs.backend.GroupState;
import stubs.backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: groups — lists, creation, group page, members. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private final Device device = new Device();
    private final State state = Device.server.state();
    /**
     * Null until signIn runs; a later signIn replaces it with the new user's token.
     */
    private String token;

    /** Stores token and user as the app does after a login and signs in to IM; returns the identifier. */
    private String signIn(String phone, String nick) {
        token = device.signIn(phone, nick);
        return state.userByToken(token).identifier;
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

    /** The i-th message the server holds for group g. */
    private String groupMessage(GroupState.Group g, int i) {
        // Collects, in Chats order, only the messages addressed to g, so i counts within that
        // group. elems.toString() is the JSON text, and tests check it with contains.
        List<String> texts = new ArrayList<>();
        for (Chats.Msg m : Chats.of(state).messages) {
            if (m.to.equals(g.id)) {
                texts.add(m.elems.toString());
            }
        }
        return texts.get(i);
    }

    private Device openPage(String groupId) {
        return device.start(new Intent(device.app, GroupManagerActivity.class).putExtra("group_id", groupId)).settle(1);
    }

    /** Hands the result the screen set back to the caller, as the host does. */
    private void answer(Activity caller, Activity screen) {
        // Passes the screen's own launch intent as the request, so the caller can match the result
        // to what it started.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        device.settle(1);
    }

    /** On the picker just opened: ticks name, confirms and hands the result back. */
    private void pick(Activity caller, String name) {
        // settle(0.3) lets the picker come to the front before current() is read.
        Activity picker = device.settle(0.3).current();
        device.tap(name).tap("tv_ok");
        answer(caller, picker);
    }

    /** Long-presses the list row holding the text and confirms the dialog. */
    private void confirm(String rowText) {
        device.longTap(rowText).tap("确定").settle(1);
    }

    @Test
    public void groupListShowsCreatedAndJoinedGroupsAndOpensChat() throws Exception {
        String me = signIn("13900300201", "我");
        String f = friend("13900300202", "甲");
        // Arguments: owner, group type, name, notice, 2, and the other initial members.
        state.group.create(me, "ChatRoom", "我的群", "", 2, Arrays.asList(f));
        GroupState.Group joined = state.group.create(f, "ChatRoom", "甲的群", "", 2, Arrays.asList(me));
        // A group that does not include me, so it must not be listed; this is why only two rows
        // are expected.
        state.group.create(f, "ChatRoom", "别人的群", "", 2, new ArrayList<>());
        device.start(new Intent(device.app, GroupActivity.class)).settle(1);
        // 甲的群 has two members, f and me, and its row's tv_message reads 2.
        assertEquals("2", ((TextView) ((View) device.find("甲的群").getParent()).findViewById(R.id.tv_message)).getText().toString());
        device.find("我的群");
        assertEquals(2, ((ViewGroup) device.find("my_recy_view")).getChildCount());
        device.header("my_recy_view");
        device.tap("甲的群");
        assertEquals(ChatActivity.class, device.current().getClass());
        assertEquals(joined.id, device.current().getIntent().getStringExtra("INTENT_DATA"));
    }

    @Test
    public void createGroupFromPickedAndSearchedFriends() throws Exception {
        String me = signIn("13900300301", "我");
        String sun = friend("13900300302", "孙七");
        String zhou = friend("13900300303", "周八");
        device.start(new Intent(device.app, MainActivity.class)).tap("tv_tab_address").settle(1);
        // Confirming with no friend ticked only shows a toast.
        device.tap("群聊").tap("tv_startgroup").tap("tv_ok");
        assertEquals("请选择好友", device.lastToast());
        Activity create = device.tap("孙七").current();
        Activity search = device.tap("re_search").current();
        device.type("et_search", "周");
        device.header("my_recy_view");
        device.tap("周八");
        // Carries the friend picked in the search screen back to the create screen, next to 孙七
        // ticked earlier.
        answer(create, search);
        device.tap("tv_ok").settle(1);
        GroupState.Group g = state.group.groupsOf(zhou).get(0);
        // The member map keeps insertion order: the creator first, then the friends in the order
        // they were picked.
        assertEquals(Arrays.asList(me, sun, zhou), new ArrayList<>(g.members.keySet()));
        assertEquals(GroupState.OWNER, g.members.get(me).role);
        // The first message to the new group is the tip announcing its creation.
        assertTrue(groupMessage(g, 0).contains("我创建了群聊"));
        assertEquals(g.id, device.current().getIntent().getStringExtra("INTENT_DATA"));
        // A group created without a name is listed by its members' nicks joined with 、.
        device.back().back().tap("群聊").settle(1).tap("我、孙七、周八");
        assertEquals(g.id, device.current().getIntent().getStringExtra("INTENT_DATA"));
        device.back().tap("tv_startgroup").tap("选择一个群").settle(1).tap("我、孙七、周八");
        assertEquals(ChatActivity.class, device.current().getClass());
    }

    @Test
    public void groupCreatedWhileListOpenShowsThere() {
        String me = signIn("13900300601", "我");
        device.start(new Intent(device.app, GroupActivity.class)).settle(1);
        state.group.create(me, "Private", "新群", "", 2, new ArrayList<>());
        // The list picks up the new group after settle(2), without being reopened.
        device.settle(2).find("新群");
    }

    @Test
    public void groupPageEditsNameNicknameFaceAndOptions() throws Exception {
        String me = signIn("13900300401", "我");
        String sun = friend("13900300402", "孙七");
        GroupState.Group g = state.group.create(me, "ChatRoom", "老群", "群通知", 2, Arrays.asList(sun));
        openPage(g.id);
        assertEquals("群通知", text("tv_notice"));
        // A name of only a space counts as empty.
        device.tap("群名称").type("et_name", " ").tap("tv_ok");
        assertEquals("请输入群名称", device.lastToast());
        device.type("et_name", "一二三四五六七八九十一二三四五六").tap("tv_ok");
        assertEquals("群名称最多15个字", device.lastToast());
        device.type("et_name", "新群").tap("tv_ok").settle(1);
        assertEquals("新群", text("tv_name"));
        device.tap("我在本群的昵称").type("et_name", "老大").tap("tv_ok").settle(1);
        assertEquals("老大", text("tv_nickname"));
        // Granting these permissions up front lets the camera path run without permission prompts.
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = new File(device.app.getCacheDir(), "face.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Two picture results are fed in turn before the upload; the face is then stored under
        // imGroup/ plus its name.
        device.tap("群头像").tap("拍照").picture(picture).picture(picture).settle(2);
        assertTrue(state.files.containsKey("imGroup/" + g.face));
        // The centre pixel of the 40×40 red image shows that the new face is drawn on the page.
        assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) device.find("im_head")).getDrawable()).getBitmap().getPixel(20, 20));
        device.tap("全员禁言");
        // Ownership moves away on the server only, while the page still shows the owner's
        // switches, so the toggle fails with 没有权限.
        state.group.transfer(me, g.id, sun);
        device.tap("switch_silence").settle(1);
        assertEquals("没有权限", device.lastToast());
        state.group.transfer(sun, g.id, me);
        // Ownership is restored and the page reopened, so the switches work again.
        openPage(g.id).tap("全员禁言").tap("switch_silence").settle(1);
        device.tap("群成员互访").tap("switch_silence").settle(1);
        assertTrue(g.silenceAll);
        assertEquals("2", g.custom.get("Tag_GP_AddRole"));
        // The second message to g is the custom notice sent when members may no longer add each
        // other.
        assertTrue(groupMessage(g, 1).contains("group_noAddFriend"));
        assertEquals(Arrays.asList("新群", "老大"), Arrays.asList(g.name, g.members.get(me).nameCard));
        // Signs in as a new user who is not a member; token now belongs to 路人.
        String other = signIn("13900300403", "路人");
        device.start(new Intent(device.app, GroupApplyActivity.class).putExtra("INTENT_DATA", g.id)).tap("申请加群").settle(1);
        assertTrue(g.members.containsKey(other));
    }

    @Test
    public void membersSearchInviteRemoveAdminAndOwner() throws Exception {
        String me = signIn("13900300501", "我");
        String sun = friend("13900300502", "孙七");
        String zhou = friend("13900300503", "周八");
        // 路人 is registered but never made a friend, unlike 孙七 and 周八.
        String lu = state.userByToken(state.registerUser("13900300504", "secret1", "路人")).identifier;
        GroupState.Group g = state.group.create(me, "ChatRoom", "群", "", 2, Arrays.asList(sun, lu));
        device.start(new Intent(device.app, MainActivity.class)).tap("tv_tab_address").settle(1);
        Activity page = openPage(g.id).current();
        // The entry shows the member count: me, 孙七 and 路人 make 3.
        Activity more = device.tap("全部群成员(3)").current();
        device.tap("et_search").type("et_search", "孙");
        device.header("my_recy_view");
        device.tap("孙七").settle(1);
        assertEquals(sun, device.current().getIntent().getStringExtra("INTENT_DATA"));
        device.back().back();
        device.tap("group_member_icon#4");
        // This icon's picker reports to the full member list, and picking 周八 invites him.
        pick(more, "周八");
        assertTrue(g.members.containsKey(zhou));
        device.tap("group_member_icon#6");
        // This picker reports to the group page and removes 周八, leaving the first three members in
        // their original order.
        pick(page, "周八");
        assertEquals("删除成功", device.lastToast());
        assertEquals(Arrays.asList(me, sun, lu), new ArrayList<>(g.members.keySet()));
        openPage(g.id).tap("设置管理员");
        confirm("孙七");
        assertEquals(GroupState.ADMIN, g.members.get(sun).role);
        device.tap("转让群主");
        // The owner changes on the server behind the open screen, so the app's transfer to 孙七
        // fails with 操作失败.
        state.group.transfer(me, g.id, lu);
        confirm("孙七");
        assertEquals("操作失败", device.lastToast());
        state.group.transfer(lu, g.id, me);
        confirm("孙七");
        // After the transfer succeeds, the owner becomes a plain member and 孙七 the owner.
        assertEquals(Arrays.asList(GroupState.MEMBER, GroupState.OWNER), Arrays.asList(g.members.get(me).role, g.members.get(sun).role));
        // 孙七, now the owner, sets the same add-friend option as before. Tapping a non-friend
        // member then only shows a toast, while tapping a friend opens the friend page.
        state.group.modify(sun, g.id, "Tag_GP_AddRole", "2");
        device.back();
        openPage(g.id).tap("路人");
        assertEquals("你还不是他的好友", device.lastToast());
        assertEquals(4, ((GridView) device.find("group_members")).getChildCount());
        device.tap("孙七").settle(1);
        assertEquals(FreiendInfoActivity.class, device.current().getClass());
        // a member without a nick, as the delete picker hands it over, shows by its account
        SerializableMember noNick = new SerializableMember();
        noNick.setIdentifier(lu);
        // A member with only an identifier set is passed in, and the screen must show that
        // identifier.
        device.start(new Intent(device.app, SearchGroupMemberActivity.class).putExtra("member", (Serializable) Arrays.asList(noNick))).find(lu);
    }
}
