/*
 * Same callback shape as AddressView: a typed result or an error text reaches the view.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

public interface FriendView<T> extends BaseView {
    void onMeetResult(T result);
    void onError(String error);
}
