/*
 * Callbacks a presenter uses to drive loading and error display.
 */
package com.syritor.fxw.baseapplication.base.presenter.view;

public interface BaseView {


    void showLoading(); //显示加载框

    void hideLoading(); //隐藏加载框

    void onError(String msg); //错误时调用

}
