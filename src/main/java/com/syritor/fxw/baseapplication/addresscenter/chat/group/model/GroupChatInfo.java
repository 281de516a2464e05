package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

/**
 * 群资料; lookinfo 为 "2" 时普通成员不可查看非好友群成员的资料
 */
public class GroupChatInfo {
    private String lookinfo;

    public String getLookinfo() {
        return lookinfo;
    }
}
