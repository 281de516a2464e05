/*
 * Filled by AsyncLoaderContacts with one entry per non-empty phone number, so a person with two
 * numbers yields two entries.
 */
package com.syritor.fxw.baseapplication.base.util.contact.model;

/**
 * 手机通讯录中的一个联系人: 姓名和手机号
 */
public class SystemContactBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
