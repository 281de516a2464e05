/*
 * Builds Retrofit service proxies over an OkHttp client and a Gson instance with a fixed date
 * pattern. Each create method reads the interface's public BASE_URL field by reflection. It then
 * pairs that URL with either a Gson converter or a plain-string converter, plus an RxJava call
 * adapter. getInstance uses OkHttpProvider's default client, and getNoCacheInstance swaps in its
 * other client.
 */
package com.syritor.fxw.baseapplication.base.rx.retrofit.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syritor.fxw.baseapplication.base.rx.OkHttpProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建Retrofit转换器, 提供GsonService, StringService
 */
public class ServiceFactory {

    /**
     * Not final because getNoCacheInstance replaces it after construction.
     */
    private OkHttpClient mOkHttpClient;
    private final Gson mGson;
    private ServiceFactory() {
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        mOkHttpClient = OkHttpProvider.getDefaultOkHttpClient();
    }

    /**
     * Returns a new factory on each call; callers share nothing except what OkHttpProvider hands
     * back.
     */
    public static ServiceFactory getInstance() {
        return new ServiceFactory();
    }
    public static ServiceFactory getNoCacheInstance() {
        ServiceFactory serviceFactory =new ServiceFactory();
        serviceFactory.mOkHttpClient=OkHttpProvider.getOkHttpClient();
        return serviceFactory;
    }

    /**
     * 设置GsonConverterFactory
     * @param serviceClass Service 类
     * @param <S> 泛型
     * @return 返回Service实例
     */
    public <S> S createGsonService(Class<S> serviceClass) {
        // Stays empty if the interface has no public BASE_URL field or the field cannot be read,
        // and that empty value still goes to the builder.
        String baseUrl="";
        try {
            // The field is static, so the argument to get is ignored; a non-String value would
            // throw ClassCastException here, which is not caught.
            baseUrl = (String) serviceClass.getField("BASE_URL").get(serviceClass);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(this.mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(this.mGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * 设置ScalarsConverterFactory
     * @param serviceClass Service 类
     * @param <S> 泛型
     * @return 返回Service实例
     */
    public <S> S createStringService(Class<S> serviceClass) {
        String baseUrl="";
        try {
            baseUrl = (String) serviceClass.getField("BASE_URL").get(serviceClass);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.getMessage();
            e.printStackTrace();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(this.mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
