/*
 * Response whose only payload is a list of AddressList entries; getList returns the stored list
 * reference directly, so a caller's changes show up in this bean.
 */
package com.syritor.fxw.baseapplication.addresscenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;

import java.util.List;

/**
 * 搜索用户(飞鸽号或手机号)的结果
 */
public class ContactBean extends BaseBean {

    private List<AddressList> list;

    public List<AddressList> getList() {
        return list;
    }
}
