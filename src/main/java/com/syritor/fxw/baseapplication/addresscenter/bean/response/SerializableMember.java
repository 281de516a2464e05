/*
 * Plain Serializable carrier for one member's profile, so a list of them can travel inside an
 * Intent. Seven fields have setters but no getters, so they are serialized along with the rest but
 * cannot be read back through this class.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import java.io.Serializable;

/**
 * 可序列化的成员信息, 以列表形式放入Intent("member")在选人界面之间传递
 */
public class SerializableMember implements Serializable {

    /**
     * account and identifier are both stored and both readable; nothing here links one to the
     * other.
     */
    private String account;
    private String identifier;
    private String nick;
    private String phone;
    private String iconUrl;
    private String signature;
    private String location;
    private String birthday;
    private boolean friend;
    private boolean topChat;
    private long joinTime;
    private long tinyId;
    /**
     * No values are defined or checked here; the screen that sets memberType and the screen that
     * reads it must agree on what the values mean.
     */
    private int memberType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setTinyId(long tinyId) {
        this.tinyId = tinyId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
