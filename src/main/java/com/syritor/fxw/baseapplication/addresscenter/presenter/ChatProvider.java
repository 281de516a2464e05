/*
 * Holds the current conversation's messages in one list and tells the attached adapter to refresh
 * after every add, update or delete, and on attach. An add skips messages already present, matched
 * by identity or by message id. New messages go at the front or the back depending on the
 * direction flag. getDataSource hands out the live list itself, not a copy.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.base.ui.adapter.IChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前对话的消息列表: 每次增删改后通知所关联的适配器
 */
public class ChatProvider implements IChatProvider {

    private final List<MessageInfo> dataSource = new ArrayList<>();
    private IChatAdapter adapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    /**
     * forward 为 true 时(更早的历史消息)加在前面, 否则加在后面; 已有的消息(同一消息 id)不重复加入
     */
    @Override
    public boolean addMessageInfos(List<MessageInfo> infos, boolean forward) {
        List<MessageInfo> added = new ArrayList<>();
        for (MessageInfo info : infos) {
            if (!contains(info)) {
                added.add(info);
            }
        }
        // Index 0 inserts the whole new batch, in its given order, ahead of the existing messages;
        // size() appends it.
        dataSource.addAll(forward ? 0 : dataSource.size(), added);
        notifyAdapter();
        // Returns false when every given message was a duplicate, though the adapter is still
        // notified.
        return !added.isEmpty();
    }

    private boolean contains(MessageInfo info) {
        String id = info.getTIMMessage().getMsgId();
        for (MessageInfo old : dataSource) {
            // && binds tighter than ||, so a null id only matches the very same object.
            if (old == info || id != null && id.equals(old.getTIMMessage().getMsgId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean updateMessageInfos(List<MessageInfo> infos) {
        notifyAdapter();
        // Reports whether all given messages are in the list, compared with equals.
        return dataSource.containsAll(infos);
    }

    @Override
    public boolean deleteMessageInfos(List<MessageInfo> infos) {
        // removeAll compares with equals and reports whether anything was removed.
        boolean removed = dataSource.removeAll(infos);
        notifyAdapter();
        return removed;
    }

    @Override
    public void attachAdapter(IChatAdapter adapter) {
        this.adapter = adapter;
        // Refreshes at once, so a newly attached adapter shows the messages already held.
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSourceChanged();
        }
    }
}
