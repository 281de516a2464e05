/*
 * Base Rx subscriber that ignores completion and shows a generic network-failure tip on any error,
 * leaving onNext to subclasses.
 */
package com.syritor.fxw.baseapplication.base.rx.retrofit.subscriber;

import com.syritor.fxw.baseapplication.base.util.UIUtils;

import rx.Subscriber;

/**
 * 请求订阅者的基类：失败时提示错误
 */
public abstract class BaseSubscribe<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        UIUtils.showTip("网络请求失败");
    }
}
