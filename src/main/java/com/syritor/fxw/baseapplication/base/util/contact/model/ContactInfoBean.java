/*
 * Holds one contact for ContactList; the list's rows read and write selected and enable.
 */
package com.syritor.fxw.baseapplication.base.util.contact.model;

/**
 * 选人列表中的一个联系人, 带选中与可否操作的状态; 选中结果以JSON数组("contactInfoBeans")返回
 */
public class ContactInfoBean {

    /**
     * setPosition in ContactList matches on account, and falls back to identifier only when
     * account is null.
     */
    private String account;
    private String identifier;
    private String uid;
    private String username;
    private String phone;
    /**
     * An empty head shows the default picture, and a value containing "http" is loaded as it is.
     * Anything else is treated as a file name after a fixed base address.
     */
    private String head;
    private int membertype;
    /**
     * Flipped by row clicks and set by ContactList.setPosition.
     */
    private boolean selected;
    /**
     * When false, clicks leave selected unchanged and the row's checkbox is disabled.
     */
    private boolean enable;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getMembertype() {
        return membertype;
    }

    public void setMembertype(int membertype) {
        this.membertype = membertype;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
