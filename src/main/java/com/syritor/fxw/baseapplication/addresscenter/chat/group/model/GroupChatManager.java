package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊对话, 以及当前打开的群、其成员和自己在群中的身份
 */
public class GroupChatManager extends ChatManager {

    private static final GroupChatManager instance = new GroupChatManager();
    private GroupChatInfo currentChatInfo;
    private GroupMemberInfo selfGroupInfo;
    private final List<GroupMemberInfo> currentGroupMembers = new ArrayList<>();

    public static GroupChatManager getInstance() {
        return instance;
    }

    public GroupChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public GroupMemberInfo getSelfGroupInfo() {
        return selfGroupInfo;
    }

    public List<GroupMemberInfo> getCurrentGroupMembers() {
        return currentGroupMembers;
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
