package com.syritor.fxw.baseapplication.addresscenter.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 聊天消息: 会话对方 peer(群聊为群id)和对应的 IM 消息
 */
public class MessageInfo {
    private String peer;
    private TIMMessage TIMMessage;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public TIMMessage getTIMMessage() {
        return TIMMessage;
    }

    public void setTIMMessage(TIMMessage TIMMessage) {
        this.TIMMessage = TIMMessage;
    }
}
