/*
 * Contact-match response; with no setter, list can only be filled by reflection-based parsing such
 * as JSON.
 */
package com.syritor.fxw.baseapplication.base.http.model;

import com.syritor.fxw.baseapplication.messagedb.model.AddressList;

import java.util.List;

/**
 * 手机通讯录匹配结果: list 为手机号已注册的用户
 */
public class FriendContactBean {

    private List<AddressList> list;

    public List<AddressList> getList() {
        return list;
    }
}
