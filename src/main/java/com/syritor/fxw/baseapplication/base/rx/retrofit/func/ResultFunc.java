package com.syritor.fxw.baseapplication.base.rx.retrofit.func;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.base.rx.retrofit.HttpResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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

public abstract class ResultFunc<T> implements Func1<String, HttpResult<T>> {

    @Override
    public HttpResult<T> call(String pJson) {

        // Turns the raw JSON string into HttpResult of the type that the subclass declares:
        // new ResultFunc<Bean>(){}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(pJson, TypeToken.getParameterized(HttpResult.class, type).getType());
    }
}
