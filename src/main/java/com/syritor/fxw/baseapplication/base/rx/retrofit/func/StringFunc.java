/*
 * Reads a whole OkHttp response body into a String for an Rx map step, rethrowing read failures
 * unchecked so they reach the subscriber.
 */
package com.syritor.fxw.baseapplication.base.rx.retrofit.func;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class StringFunc implements Func1<ResponseBody, String> {

    @Override
    public String call(ResponseBody pResponseBody) {

        String postJson = null;
        try {
            // Buffers the full body in memory.
            postJson = pResponseBody.string();
        } catch (IOException pE) {
            // A failed read goes downstream as the error.
            throw Exceptions.propagate(pE);
        }

        return postJson;
    }
}
