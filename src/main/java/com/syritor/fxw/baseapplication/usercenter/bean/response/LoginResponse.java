/*
 * Response of the user-info call: BaseBean's common fields plus the user object.
 */
package com.syritor.fxw.baseapplication.usercenter.bean.response;

import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;

/**
 * 用户信息接口的返回
 */
public class LoginResponse extends BaseBean {
    /**
     * Stays null if the response has no user.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
