/*
 * Callbacks for a verification-code request: a result of type T, or an error message.
 */
package com.syritor.fxw.baseapplication.usercenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

/**
 * 获取验证码使用
 * @param <T>
 */
public interface VerificateView<T> extends BaseView {

    void onLoginResult(T params);

    void onError(String e);
}
