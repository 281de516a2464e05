/*
 * Callback for one request: a typed success, error text, or finish.
 */
package com.syritor.fxw.baseapplication.base.http;

/**
 * 网络请求结果回调
 */
public interface IResultCallback<T> {
    void onSuccess(T result);

    void onError(String result);

    void onFinish();
}
