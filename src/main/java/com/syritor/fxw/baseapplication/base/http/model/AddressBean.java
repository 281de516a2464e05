package com.syritor.fxw.baseapplication.base.http.model;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 通讯录操作(标签编辑、好友审核、删除申请等)的返回, 只用到 code 和 msg
 */
public class AddressBean extends BaseBean {
}
