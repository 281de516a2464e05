/*
 * Mutable holder for one group's settings and member list, which GroupChatManager fills from IM
 * group details. peer also serves as the group id that the manager's calls act on. chatName and
 * memberCount can be set but not read through this class.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import java.util.List;

/**
 * 群资料; lookinfo 为 "2" 时普通成员不可查看非好友群成员的资料
 */
public class GroupChatInfo {
    /**
     * 群id
     */
    private String peer;
    private String chatName;
    /**
     * GroupChatManager sets groupName and chatName to the same group name.
     */
    private String groupName;
    private String groupType;
    /**
     * 入群方式: 2 为可申请加入
     */
    private int joinType;
    private String notice;
    private int memberCount;
    /**
     * 群主的 identifier
     */
    private String owner;
    private String faceUrl;
    private boolean silenceAll;
    /**
     * Filled from the group's custom field Tag_GP_AddRole; GroupChatManager uses "1" when that
     * field is missing.
     */
    private String lookinfo;
    /**
     * When a group is created, GroupChatManager uses every entry's account as an initial member
     * and names the first entry's nick as the creator in the tip message.
     */
    private List<GroupMemberInfo> memberDetails;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public boolean isSilenceAll() {
        return silenceAll;
    }

    public void setSilenceAll(boolean silenceAll) {
        this.silenceAll = silenceAll;
    }

    public String getLookinfo() {
        return lookinfo;
    }

    public void setLookinfo(String lookinfo) {
        this.lookinfo = lookinfo;
    }

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
