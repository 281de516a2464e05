/*
 * Callback that SessionPanel invokes with the tapped row's SessionInfo.
 */
package com.syritor.fxw.baseapplication.messagecenter.chat.view.widget;

import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionInfo;

/**
 * 会话列表项的点击
 */
public interface SessionClickListener {
    void onSessionClick(SessionInfo info);
}
