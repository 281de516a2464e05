/*
 * Chat panel for one-to-one chats; getManager always returns the shared C2CChatManager singleton,
 * so every such panel works through the same manager instance.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syritor.fxw.baseapplication.addresscenter.chat.c2c.model.C2CChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.view.ChatPanel;

/**
 * 单聊面板
 */
public class C2CChatPanel extends ChatPanel {

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ChatManager getManager() {
        return C2CChatManager.getInstance();
    }
}
