package com.syritor.fxw.baseapplication.base.ui.adapter;

/**
 * 聊天消息列表的适配器, 由 IChatProvider.attachAdapter 与消息数据源关联
 */
public interface IChatAdapter {

    /**
     * 数据源有增删改后刷新列表
     */
    void notifyDataSourceChanged();
}
