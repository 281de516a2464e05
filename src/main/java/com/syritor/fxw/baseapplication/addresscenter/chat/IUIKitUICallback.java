/*
 * Reports an asynchronous outcome with an untyped payload for both success and failure.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

/**
 * 通用回调接口
 */
public interface IUIKitUICallback {
    void onSuccess(Object data);

    void onFail(Object data);

}
