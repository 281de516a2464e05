package com.syritor.fxw.baseapplication.messagecenter.chat.model;

import com.tencent.imsdk.TIMConversation;

import java.util.List;

/**
 * 会话列表的管理者: IM 通知会话变化时刷新会话
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }
}
