/*
 * Singleton chat manager for one-to-one conversations; it only fixes the conversation type to C2C
 * and exposes the inherited teardown under its own name.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.c2c.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.tencent.imsdk.TIMConversationType;

/**
 * 单聊对话
 */
public class C2CChatManager extends ChatManager {

    private static final C2CChatManager instance = new C2CChatManager();

    public static C2CChatManager getInstance() {
        return instance;
    }

    @Override
    protected TIMConversationType getType() {
        return TIMConversationType.C2C;
    }

    public void destroyC2CChat() {
        destroyChat();
    }
}
