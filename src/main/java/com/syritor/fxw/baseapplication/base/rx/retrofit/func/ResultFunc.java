package com.syritor.fxw.baseapplication.base.rx.retrofit.func;

import com.syritor.fxw.baseapplication.base.rx.retrofit.HttpResult;
import com.syritor.fxw.baseapplication.base.util.json.JsonConvert;

import rx.functions.Func1;

/**
 * 解析Json
 * 原始Json
 * {
 *
 * "error":false,
 *
 * "results":{List<T>}
 *
 * }
 */

public class ResultFunc<T> implements Func1<String, HttpResult<T>> {

    @Override
    public HttpResult<T> call(String pPrefix) {

        // Turns the raw JSON string into HttpResult. The empty braces create a new anonymous
        // JsonConvert subclass on each call.
        return new JsonConvert<HttpResult<T>>() {
        }.parseData(pPrefix);
    }
}
