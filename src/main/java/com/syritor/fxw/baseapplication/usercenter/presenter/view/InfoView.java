/*
 * Screen callbacks for login, user-signature and identifier results of type T, plus an
 * error-message callback.
 */
package com.syritor.fxw.baseapplication.usercenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

public interface InfoView<T> extends BaseView {

    void onLoginResult(T params);

    void getUserSigSuccess(T params);

    void getIdentifierSuccess(T params);

    void onError(String e);
}
