/*
 * Holds one group member's profile in plain fields with getters, and setters for some of them. The
 * member grid, the group info panel and the presenter read these values to show names, icons and
 * roles. memberType decides which management rows and grid cells the current user sees. The
 * display name is picked by GroupMemberControlAdapter.name from remark, then nameCard, then nick.
 * The presenter writes a new nameCard into the self member after a successful change.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import com.tencent.imsdk.friendship.TIMFriend;

/**
 * 群成员: 账号(identifier)、用户id、昵称、群名片、手机号、头像, detail 为其IM资料
 */
public class GroupMemberInfo {
    /**
     * Account identifier. The adapter passes it as INTENT_DATA to open the member's profile. The
     * panel copies it into both the identifier and the account of each entry in the member list it
     * hands to GroupMemberSetActivity.
     */
    private String account;
    private String uid;
    private String nick;
    private String nameCard;
    private String phone;
    private String iconUrl;
    /**
     * The display-name rule checks this for null, not for emptiness. A non-null remark, even an
     * empty one, wins over the group card and the nickname.
     */
    private String remark;
    /**
     * 群内身份: 200 成员, 300 管理员, 400 群主
     */
    private int memberType;
    private TIMFriend detail;
    private long joinTime;
    private String birthday;
    private String location;
    private String signature;
    private boolean friend;
    private boolean topChat;
    private long tinyId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public TIMFriend getDetail() {
        return detail;
    }

    public void setDetail(TIMFriend detail) {
        this.detail = detail;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public long getTinyId() {
        return tinyId;
    }
}
