/*
 * User profile record. Id, phone, head and number are read-only. Name, sex and signature have
 * setters, so edited values can be written back into the same object.
 */
package com.syritor.fxw.baseapplication.base.http.model;

/**
 * 用户资料, 由 SPUtil 以 Json 保存; sex 0 为男, 1 为女; head 为 img/user/ 下的文件名
 */
public class UserBean {
    private int uid;
    private String username;
    private String phone;
    private int sex;
    private String head;
    private String signature;
    private String flydoveno;

    public int getUid() {
        return uid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHead() {
        return head;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFlydoveno() {
        return flydoveno;
    }
}
