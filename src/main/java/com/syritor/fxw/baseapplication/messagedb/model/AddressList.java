/*
 * ORMLite entity for the addresslist table: each annotated field is a column, and the id is
 * generated by the database on insert. The sortLetters field has no annotation and is not stored.
 */
package com.syritor.fxw.baseapplication.messagedb.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录用户: 本地表 addresslist, 也用于解析搜索用户、通讯录匹配返回的用户
 */
@DatabaseTable(tableName = "addresslist")
public class AddressList {

    /**
     * Local row key generated on insert, separate from the uid column.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int uid;
    @DatabaseField
    private String identifier;
    @DatabaseField
    private String username;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String head;
    /**
     * AddressListDao.queryForAll(keyword) 按关键字搜索的列
     */
    @DatabaseField
    private String client;
    @DatabaseField
    private String month;
    @DatabaseField
    private String money;
    @DatabaseField
    private String payer;
    @DatabaseField
    private String way;

    /**
     * 排序首字母, 不入库
     */
    public String sortLetters;

    /**
     * Read-only accessors cover uid, identifier, username, phone and head; the other columns have
     * none here.
     */
    public int getUid() {
        return uid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead() {
        return head;
    }
}
