/*
 * Reports an asynchronous result: a payload on success, or module, code and message on failure.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

/**
 * 通用回调接口
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
