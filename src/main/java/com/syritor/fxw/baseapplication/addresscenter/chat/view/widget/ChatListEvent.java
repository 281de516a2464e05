/*
 * Callback pair that reports a user-icon click or a message long click, each with its view, list
 * position and message.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.view.widget;

import android.view.View;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;

public interface ChatListEvent {

    void onUserIconClick(View view, int position, MessageInfo info);

    void onMessageLongClick(View view, int position, MessageInfo info);
}
