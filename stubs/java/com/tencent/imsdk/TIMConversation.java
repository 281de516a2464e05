// Stand-in for the IM SDK: a conversation with a user or a group. sendMessage sends a message's
// first (custom) element to a group through the backend stand-in, which keeps the group's
// messages (stubs.backend.GroupState); the answer comes on the Android main looper.
package com.tencent.imsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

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

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("groupId", peer).put("data", new String(((TIMCustomElem) msg.getElement(0)).getData(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        msg.conversation = this;
        TIMManager.getInstance().request("/im/group/send", body, new TIMValueCallBack<JSONObject>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(JSONObject answer) {
                callBack.onSuccess(msg);
            }
        });
    }
}
