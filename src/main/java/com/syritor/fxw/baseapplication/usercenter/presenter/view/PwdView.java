/*
 * Callbacks for a password request: a typed result or an error message.
 */
package com.syritor.fxw.baseapplication.usercenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

public interface PwdView<T> extends BaseView {

    void onLoginResult(T params);

    void onError(String e);
}
