/*
 * Singleton that keeps one shared session list in step with the IM conversation list. Its
 * constructor registers the model_session request handler, which opens a chat or deletes a
 * one-to-one conversation. refresh clears and rebuilds the list, sorts it newest first, sums the
 * unread counts for the watcher and notifies the adapter. loadSession hands back that same list
 * object, so a caller holding it sees every later rebuild without asking again.
 * onRefreshConversation ignores its argument and reads the list from TIMManager again.
 */
package com.syritor.fxw.baseapplication.messagecenter.chat.model;

import android.widget.BaseAdapter;

import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfoUtil;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.UIKitRequestDispatcher;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话列表的管理者: IM 通知会话变化时刷新会话, 并把未读总数告诉 UnreadWatcher(主界面消息标签);
 * 也是处理 model_session 请求的会话模块
 */
public class SessionManager {

    /**
     * Created eagerly, so the request handler is registered as soon as the class is first used.
     */
    private static final SessionManager instance = new SessionManager();
    /**
     * Never replaced, only cleared and refilled, so the reference returned by loadSession stays
     * valid.
     */
    private final List<SessionInfo> sessions = new ArrayList<>();
    /**
     * Only one adapter is kept; a later loadSession replaces the earlier one.
     */
    private BaseAdapter adapter;
    private UnreadWatcher unreadWatcher;

    private SessionManager() {
        // 会话模块: 处理其他模块发来的 model_session 请求(打开会话, 删除单聊会话)
        UIKitRequestDispatcher.getInstance().registerHandler("model_session", request -> {
            if ("start_chat".equals(request.getAction())) {
                // start_chat carries a SessionInfo, while c2cdelete carries the peer id as a
                // String; each cast matches its action.
                SessionInfo info = (SessionInfo) request.getRequest();
                if (info.isGroup()) {
                    ChatActivity.startGroupChat(UIUtils.getContext(), info.getPeer());
                } else {
                    ChatActivity.startC2CChat(UIUtils.getContext(), info.getPeer(), null);
                }
            } else if ("c2cdelete".equals(request.getAction())) {
                TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, (String) request.getRequest());
                // The rebuild drops the deleted conversation from the list and its unread count
                // from the total.
                refresh();
            }
            // Every action, including an unknown one, which does nothing, returns null.
            return null;
        });
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * 会话未读总数的观察者, 只有一个, 后设的替换先设的
     */
    public interface UnreadWatcher {
        void updateUnread(int total);
    }

    public void setUnreadWatcher(UnreadWatcher watcher) {
        unreadWatcher = watcher;
    }

    /**
     * 载入会话, 按最后一条消息的时间从新到旧; 之后的变化也刷新到 adapter
     */
    public List<SessionInfo> loadSession(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
        return sessions;
    }

    /**
     * The passed list is unused; refresh always reads the current list from TIMManager.
     */
    public void onRefreshConversation(List<TIMConversation> conversations) {
        refresh();
    }

    private void refresh() {
        // Cleared first so repeated refreshes do not add the same conversations twice.
        sessions.clear();
        int total = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            SessionInfo info = new SessionInfo();
            info.setPeer(c.getPeer());
            info.setGroup(c.getType() == TIMConversationType.Group);
            // Groups skip the friend lookup. In a one-to-one chat a non-null remark wins over the
            // IM name: with remark "Ann" and name "u123", the row shows "Ann".
            String remark = info.isGroup() ? null : FriendManager.getInstance().getFriendinfo(c.getPeer()).getRemark();
            info.setTitle(remark != null ? remark : c.getName());
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(c.getLastMsg()));
            info.setLastMessageTime(c.getLastMsg().timestamp());
            // Narrowed from the IM's long count to int.
            info.setUnRead((int) c.getUnreadMessageNum());
            total += info.getUnRead();
            sessions.add(info);
        }
        // Newest first: a session last active at time 200 sorts above one at 100.
        Collections.sort(sessions, (a, b) -> Long.compare(b.getLastMessageTime(), a.getLastMessageTime()));
        if (unreadWatcher != null) {
            // Called even when the total is 0, so the watcher can hide its badge.
            unreadWatcher.updateUnread(total);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
