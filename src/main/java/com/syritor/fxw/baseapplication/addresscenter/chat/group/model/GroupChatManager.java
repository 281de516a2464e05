package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊管理: 当前打开的群、其成员和自己在群中的身份; 群聊界面(#7)打开群时填入
 */
public class GroupChatManager {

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
}
