package com.syritor.fxw.baseapplication.messagecenter.chat.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;

/**
 * 会话: 对方 peer(群聊为群id)、标题、是否群聊和最后一条消息
 */
public class SessionInfo {
    private String peer;
    private String title;
    private boolean group;
    private MessageInfo lastMessage;

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }
}
