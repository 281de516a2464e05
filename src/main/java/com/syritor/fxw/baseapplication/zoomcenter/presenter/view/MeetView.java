/*
 * Callback contract through which a meeting request reports a typed result or an error message.
 */
package com.syritor.fxw.baseapplication.zoomcenter.presenter.view;

import com.syritor.fxw.baseapplication.base.presenter.view.BaseView;

public interface MeetView<T> extends BaseView {
    void onMeetResult(T data);
    @Override
    void onError(String msg);
}
