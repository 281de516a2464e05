/*
 * Group chat panel that reuses all of ChatPanel's list, input and sending, and only supplies
 * GroupChatManager as the conversation manager.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.view.ChatPanel;

/**
 * 群聊面板
 */
public class GroupChatPanel extends ChatPanel {

    public GroupChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ChatManager getManager() {
        return GroupChatManager.getInstance();
    }
}
