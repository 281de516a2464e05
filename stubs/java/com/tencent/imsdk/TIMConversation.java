// Stand-in for the IM SDK: a conversation with a user (C2C, peer = identifier) or a group (peer =
// group id), kept by TIMManager. Its name (the user's nickname or the group's name), unread count
// and last message come from the backend stand-in (/im/sync, /im/history); sending, history and
// read marks go to it (/im/send, /im/history, /im/read).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    static final int ERR_FILE = 4;

    private final TIMConversationType type;
    private final String peer;
    String name;
    long unread;
    TIMMessage lastMsg;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The user's nickname or the group's name, once the backend has told it. */
    public String getName() {
        return name;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager m = TIMManager.getInstance();
        JSONObject body;
        try {
            body = TIMManager.body("type", type.name(), "peer", peer, "elems", msg.elemsJson());
        } catch (Exception e) {
            callBack.onError(ERR_FILE, "无法读取文件: " + e.getMessage());
            return;
        }
        m.request("/im/send", body, a -> {
            lastMsg = msg.read(a.getJSONObject("msg"), m.server);
            callBack.onSuccess(msg);
        }, callBack::onError);
    }

    /** Up to count messages before lastMsg (null: the newest), oldest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager m = TIMManager.getInstance();
        m.request("/im/history", TIMManager.body("type", type.name(), "peer", peer, "count", count,
                "before", lastMsg == null ? 0 : lastMsg.seq), a -> {
            name = a.getString("name");
            List<TIMMessage> list = new ArrayList<>();
            JSONArray msgs = a.getJSONArray("messages");
            for (int i = 0; i < msgs.length(); i++) {
                list.add(new TIMMessage().read(msgs.getJSONObject(i), m.server));
            }
            callBack.onSuccess(list);
        }, callBack::onError);
    }

    /** Marks every message as read; with read receipts on, the peer learns it too. callBack may be null. */
    public void setReadMessage(TIMCallBack callBack) {
        TIMManager m = TIMManager.getInstance();
        boolean receipt = m.userConfig instanceof TIMUserConfigMsgExt && ((TIMUserConfigMsgExt) m.userConfig).isReadReceiptEnabled();
        unread = 0;
        m.request("/im/read", TIMManager.body("type", type.name(), "peer", peer, "receipt", receipt), a -> {
            if (callBack != null) {
                callBack.onSuccess();
            }
        }, (code, desc) -> {
            if (callBack != null) {
                callBack.onError(code, desc);
            }
        });
    }
}
