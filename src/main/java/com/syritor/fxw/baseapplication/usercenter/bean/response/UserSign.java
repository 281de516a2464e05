package com.syritor.fxw.baseapplication.usercenter.bean.response;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * getIdentifier 与 getUserSig 的返回: IM 账号 identifier 及其登录凭证 userSig
 */
public class UserSign extends BaseBean {
    private String identifier;
    private String userSig;

    public String getIdentifier() {
        return identifier;
    }

    public String getUserSig() {
        return userSig;
    }
}
