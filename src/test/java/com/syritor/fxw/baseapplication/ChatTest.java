/*
 * Robolectric tests of the chat screens and the messages tab. They drive the app through a Device
 * helper and at the same time feed and inspect the backend State and its Chats message store
 * directly. Each test registers users in State and stores a login token and user record in SPUtil
 * through start. It then launches the app, taps views found by id or text, and calls settle before
 * asserting on the screen or on Chats. A message pushed through chats.send shows only after a
 * settle, so the order send, settle, find matters. The last test builds SystemMessageAdapter by
 * hand, without launching the app.
 */
package com.syritor.fxw.baseapplication;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfoUtil;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupManagerActivity;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.messagecenter.bean.response.SystemMessageBean;
import com.syritor.fxw.baseapplication.messagecenter.ui.adapter.SystemMessageAdapter;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import host.Device;
import stubs.backend.Chats;
import stubs.backend.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Issue 8: chat and the messages tab, through the IM stand-in kept in the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Device device = new Device();
    private final State state = Device.server.state();
    /**
     * Bound to the same State as the server, so messages sent here and messages the app sends both
     * land in chats.messages.
     */
    private final Chats chats = Chats.of(state);

    /**
     * Registers the user with the password shared by all these tests and returns the identifier
     * found by phone. That identifier is used as from and to in chats.send and in the unread
     * lookups.
     */
    private String user(String phone, String nick) {
        state.registerUser(phone, "secret1", nick);
        return state.userByPhone(phone).identifier;
    }

    /** A user who signed in before; the app starts and signs in to the IM. */
    private String start(String phone) {
        String me = user(phone, "我");
        // Gson builds the TokenResponse from a one-field object, so only token is set, and it
        // comes from a real login against State.
        SPUtil.getInstance().putToken(new Gson().fromJson("{\"token\":\"" + state.login(phone, "secret1", null) + "\"}", TokenResponse.class));
        // Only uid is set, to 0; all other user fields keep Gson's defaults.
        SPUtil.getInstance().putUser(new Gson().fromJson("{\"uid\":0}", UserBean.class));
        return me;
    }

    /**
     * Wraps the text as a single Text element, the message body shape chats.send takes. Tests read
     * it back through elems.get(0).get("text"). The text is pasted in unescaped, so it must not
     * contain a double quote or backslash.
     */
    private static JsonArray text(String text) {
        return new Gson().fromJson("[{\"type\":\"Text\",\"text\":\"" + text + "\"}]", JsonArray.class);
    }

    /**
     * Reads the text of the TextView with the given id inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneToOneChat() {
        String me = start("13800000081");
        String friend = user("13800000082", "小王");
        // The friend writes first so that a session with the nick 小王 exists in the messages tab
        // for the test to tap.
        chats.send(friend, "C2C", me, text("你好"));
        device.launch().settle(4).tap("tv_tab_message").tap("小王").settle(1);
        assertEquals(ChatActivity.class, device.current().getClass());
        assertEquals("小王", ((TextView) device.find("tv_title")).getText().toString());
        device.find("你好");
        device.type("chat_input", "在吗").tap("chat_send").find("在吗");
        device.settle(1);
        // The last stored message is taken to be the one just typed. This relies on settle(1)
        // having let the send reach chats.
        Chats.Msg sent = chats.messages.get(chats.messages.size() - 1);
        assertEquals(Arrays.asList(me, friend, "在吗"), Arrays.asList(sent.from, sent.to, sent.elems.get(0).getAsJsonObject().get("text").getAsString()));
        chats.send(friend, "C2C", me, text("在的"));
        device.settle(2).find("在的");
        // The chat is open when 在的 arrives, and the test asserts it is marked read, leaving 0
        // unread for me in this session.
        assertEquals(0, chats.unread(me, "C2C", friend));
        device.tap("im_right");
        assertEquals(FreiendInfoActivity.class, device.current().getClass());
        assertEquals(friend, device.current().getIntent().getStringExtra("INTENT_DATA"));
    }

    @Test
    public void groupChat() {
        String me = start("13800000083");
        String other = user("13800000084", "老李");
        String group = chats.createGroup("周末小组", Arrays.asList(me, other));
        device.launch().settle(4);
        // Opens the group chat directly instead of going through the tab.
        ChatActivity.startGroupChat(device.current(), group);
        device.settle(1);
        assertEquals("周末小组", ((TextView) device.find("tv_title")).getText().toString());
        device.type("chat_input", "大家好").tap("chat_send").settle(1);
        // The callbacks are empty on purpose: the test checks the tips message by finding its text
        // on screen.
        GroupChatManager.getInstance().sendTipsMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, group),
                MessageInfoUtil.buildGroupCustomMessage("group_banned", "管理员开启了全员禁言"), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
        device.settle(1).find("管理员开启了全员禁言");
        // Two messages reached the group after 老李 last read it: 大家好 and the banned-speech tip, so
        // the count is 2.
        assertEquals(2, chats.unread(other, "Group", group));
        chats.send(other, "Group", group, text("收到"));
        device.settle(2).find("收到");
        device.find("老李");
        device.tap("im_right");
        assertEquals(GroupManagerActivity.class, device.current().getClass());
        assertEquals(group, device.current().getIntent().getStringExtra("group_id"));
    }

    @Test
    public void picturesFromAlbumAndCamera() throws Exception {
        start("13800000085");
        String friend = user("13800000086", "小张");
        device.launch().settle(4);
        ChatActivity.startC2CChat(device.current(), friend, "0");
        File picture = File.createTempFile("pic", ".png");
        // A small file that starts with the PNG signature bytes, enough to be sent and compared
        // byte for byte.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        device.settle(1).tap("chat_more").tap("相册").picture(picture);
        assertEquals(View.VISIBLE, device.find("msg_image").getVisibility());
        device.tap("拍照").picture(picture);
        // The last two messages are the album picture and the camera picture. Each path is "/img/"
        // plus a key into state.files; for example, "/img/abc" looks up "abc", whose stored bytes
        // must equal the file.
        for (Chats.Msg sent : chats.messages.subList(chats.messages.size() - 2, chats.messages.size())) {
            String path = sent.elems.get(0).getAsJsonObject().get("path").getAsString();
            assertArrayEquals(Files.readAllBytes(picture.toPath()), state.files.get(path.substring("/img/".length())).bytes);
        }
    }

    @Test
    public void messagesTabListsNewestFirstAndClearsUnread() {
        String me = start("13800000087");
        String a = user("13800000088", "阿一");
        String b = user("13800000089", "阿二");
        // Moves 阿一's message 120 seconds back. This is why it sorts below 阿二's messages and shows
        // as 2分钟前.
        chats.send(a, "C2C", me, text("早")).time -= 120;
        chats.send(b, "C2C", me, text("晚上好"));
        chats.send(b, "C2C", me, text("还在吗"));
        // A friend request, not a chat message. The expected totals below show it is not counted
        // in msg_total_unread.
        state.address.ask(state.registerUser("13800000090", "secret1", "阿三"), me, "");
        TextView total = (TextView) device.launch().settle(4).find("msg_total_unread");
        // One unread from 阿一 plus two from 阿二 gives 3.
        assertEquals("3", total.getText().toString());
        device.tap("tv_tab_address").settle(1);
        assertEquals("3", total.getText().toString());
        device.tap("tv_tab_message");
        // The session list is the first child of session_panel; its rows are read by position,
        // newest first.
        ViewGroup list = (ViewGroup) ((ViewGroup) device.find("session_panel")).getChildAt(0);
        assertEquals(Arrays.asList("阿二", "还在吗", "2"), Arrays.asList(text(list.getChildAt(0), R.id.session_title),
                text(list.getChildAt(0), R.id.session_last), text(list.getChildAt(0), R.id.session_unread)));
        assertEquals(Arrays.asList("阿一", "2分钟前"), Arrays.asList(text(list.getChildAt(1), R.id.session_title), text(list.getChildAt(1), R.id.session_time)));
        // Opening 阿二's chat and going back clears its 2 unread, so the total drops from 3 to 1 and
        // the row badge is hidden.
        device.tap("阿二").settle(1).back().settle(2);
        assertEquals(MainActivity.class, device.current().getClass());
        assertEquals(0, chats.unread(me, "C2C", b));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.session_unread).getVisibility());
        assertEquals("1", total.getText().toString());
    }

    @Test
    public void systemMessagesBelowAHeader() {
        List<SystemMessageBean.ResultBean.RecordsBean> records = new Gson().fromJson("{\"result\":{\"records\":"
                + "[{\"title\":\"公告一\"},{\"title\":\"公告二\"}]}}", SystemMessageBean.class).getResult().getRecords();
        SystemMessageAdapter adapter = new SystemMessageAdapter(device.app, records);
        // With a header at position 0, adapter position i shows records[i-1]. This is why the loop
        // runs from 1 to size inclusive.
        adapter.setHeaderView(new View(device.app));
        RecyclerView list = new RecyclerView(device.app);
        list.setLayoutManager(new LinearLayoutManager(device.app));
        for (int i = 1; i <= records.size(); i++) {
            // The view type is given directly because the RecyclerView is never laid out and so
            // never asks the adapter for types.
            SystemMessageAdapter.AdapterHolder row = adapter.createViewHolder(list, SystemMessageAdapter.TYPE_NORMAL);
            adapter.bindViewHolder(row, i);
            assertEquals(records.get(i - 1).getTitle(), text(row.itemView, R.id.tv_title));
        }
    }
}
