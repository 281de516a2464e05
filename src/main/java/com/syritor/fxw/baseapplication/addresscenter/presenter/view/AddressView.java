/*
 * Callback through which a presenter hands a view a typed result or an error message.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

public interface AddressView<T> extends BaseView {
    void onMeetResult(T result);
    void onError(String error);
}
