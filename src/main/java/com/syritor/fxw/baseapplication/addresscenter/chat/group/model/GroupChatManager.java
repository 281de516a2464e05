package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/**
 * 群聊对话
 */
public class GroupChatManager extends ChatManager {

    private static final GroupChatManager instance = new GroupChatManager();

    public static GroupChatManager getInstance() {
        return instance;
    }

    @Override
    protected TIMConversationType getType() {
        return TIMConversationType.Group;
    }

    /**
     * 在群对话 conversation 里发送群设置变更的提示消息
     */
    public void sendTipsMessage(TIMConversation conversation, MessageInfo info, IUIKitCallBack callBack) {
        send(conversation, info, callBack);
    }
}
