/*
 * Holds one message for display: its type, whether it is the user's own, its send status, the
 * display text and the image path, next to the SDK message it came from or will be sent as.
 * MessageInfoUtil fills it, ChatManager updates its status while sending, and ChatPanel's adapter
 * reads it to lay out each row.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 聊天界面显示的一条消息, 由 TIMMessage 转换而来
 */
public class MessageInfo {

    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_IMAGE = 1;
    /**
     * 群提示(群设置变更等), 居中显示
     */
    public static final int MSG_TYPE_TIPS = 2;

    /**
     * Send states for the user's own messages. The status label shows text for sending and failed,
     * and otherwise the read mark.
     */
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;

    private String peer;
    private boolean self;
    private int msgType;
    /**
     * Defaults to sent, because messages converted from history or arrivals never get a status
     * set. They therefore show no sending label.
     */
    private int status = MSG_STATUS_SEND_SUCCESS;
    /**
     * 显示的文字: 文本内容、提示内容, 图片为"[图片]"
     */
    private Object extra;
    /**
     * 图片: 本地文件路径或网址
     */
    private String dataPath;
    private TIMMessage TIMMessage;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public TIMMessage getTIMMessage() {
        return TIMMessage;
    }

    public void setTIMMessage(TIMMessage TIMMessage) {
        this.TIMMessage = TIMMessage;
    }
}
