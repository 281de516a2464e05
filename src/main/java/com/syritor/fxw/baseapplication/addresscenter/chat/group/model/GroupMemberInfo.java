package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import com.tencent.imsdk.friendship.TIMFriend;

/**
 * 群成员: 账号(identifier)、用户id、昵称、群名片、手机号、头像, detail 为其IM资料
 */
public class GroupMemberInfo {
    private String account;
    private String uid;
    private String nick;
    private String nameCard;
    private String phone;
    private String iconUrl;
    private String remark;
    /**
     * 群内身份: 300 以上为管理员或群主
     */
    private int memberType;
    private TIMFriend detail;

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

    public int getMemberType() {
        return memberType;
    }

    public TIMFriend getDetail() {
        return detail;
    }
}
