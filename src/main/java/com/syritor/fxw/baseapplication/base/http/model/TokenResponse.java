/*
 * Login response that adds the session token and the first-registration flag to BaseBean's fields.
 * Neither has a setter, so both are filled only by parsing.
 */
package com.syritor.fxw.baseapplication.base.http.model;

import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 登录(密码/验证码)返回的令牌; firstRegiset 为 1 表示刚用验证码注册, 还未设置密码
 */
public class TokenResponse extends BaseBean {
    private String token;
    private int firstRegiset;

    public String getToken() {
        return token;
    }

    public int getFirstRegiset() {
        return firstRegiset;
    }
}
