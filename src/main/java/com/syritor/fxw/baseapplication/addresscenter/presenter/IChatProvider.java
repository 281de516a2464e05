/*
 * Declares the message list behind a chat view: callers read the list, add batches with a forward
 * flag, update or delete batches of MessageInfo, and attach an IChatAdapter.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter;

import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.base.ui.adapter.IChatAdapter;

import java.util.List;

/**
 *当前对话视图列表控制
 *
 */
public interface IChatProvider {

    public List<MessageInfo> getDataSource();

    public boolean addMessageInfos(List<MessageInfo> infos, boolean forward);

    public boolean updateMessageInfos(List<MessageInfo> infos);

    public boolean deleteMessageInfos(List<MessageInfo> infos);

    public void attachAdapter(IChatAdapter adapter);
}
