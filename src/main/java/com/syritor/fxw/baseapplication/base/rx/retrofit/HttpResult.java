/*
 * Envelope for server JSON: an error flag plus the typed payload.
 */
package com.syritor.fxw.baseapplication.base.rx.retrofit;

/**
 * 服务器返回的Json格式
 */

public class HttpResult<T> {

    public boolean error;//限定是否有异常
    public T results; //实际需要的数据对象
}
