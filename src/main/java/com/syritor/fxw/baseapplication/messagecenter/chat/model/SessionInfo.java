/*
 * Mutable row model for the conversation list. SessionManager.refresh creates and fills one per IM
 * conversation, and SessionPanel's adapter reads it to draw the row's title, last message, time
 * and unread badge, then passes it to the click listener.
 */
package com.syritor.fxw.baseapplication.messagecenter.chat.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;

/**
 * 会话列表中的一项: 单聊的对方或一个群
 */
public class SessionInfo {

    /**
     * For a group this is the id passed to startGroupChat; for a one-to-one chat it is the id
     * passed to startC2CChat.
     */
    private String peer;
    private String title;
    private boolean group;
    private MessageInfo lastMessage;
    /**
     * Filled by narrowing the IM's unread count to int; it is summed into the badge total.
     */
    private int unRead;
    /**
     * 最后一条消息的时间, 秒
     */
    private long lastMessageTime;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    /**
     * Seconds, not milliseconds: refresh sorts on this value and SessionPanel multiplies it by
     * 1000 before formatting.
     */
    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
