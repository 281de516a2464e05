/*
 * Screen callbacks for a login request: a result of type T, or an error message.
 */
package com.syritor.fxw.baseapplication.usercenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

/**
 * 用于登录获取信息
 * @param <T>
 */
public interface LoginView<T> extends BaseView {

    void onLoginResult(T params);

    void onError(String e);
}
