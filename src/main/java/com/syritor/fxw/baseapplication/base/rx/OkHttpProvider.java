/*
 * Builds OkHttp clients with 15 second connect and 30 second read timeouts and an interceptor that
 * can reroute requests. The interceptor passes each request's URL through redirect. redirect reads
 * the fxw.server system property on every call, so a change takes effect without rebuilding
 * clients.
 */
package com.syritor.fxw.baseapplication.base.rx;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 提供 OkHttpClient。设置了系统属性 fxw.server (如 http://127.0.0.1:8080) 时，
 * 发往各服务 BASE_URL 主机的请求改发到该地址，路径不变；未设置时不做任何改动。
 */
public class OkHttpProvider {

    public static final String SERVER_SETTING = "fxw.server";

    public static OkHttpClient getDefaultOkHttpClient() {
        return builder().build();
    }

    public static OkHttpClient getOkHttpClient() {
        // Same as the default client, but with the response cache explicitly set to none.
        return builder().cache(null).build();
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(SERVER_INTERCEPTOR);
    }

    /**
     * 把 url 指向设置中的服务器; 未设置时原样返回
     */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_SETTING);
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        // Only hosts ending in .example are rerouted. A missing or unparsable setting leaves every
        // URL as it is.
        if (target == null || !url.host().endsWith(".example")) {
            return url;
        }
        // Only scheme, host and port are swapped; path and query are kept.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static final Interceptor SERVER_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(redirect(request.url())).build());
        }
    };
}
