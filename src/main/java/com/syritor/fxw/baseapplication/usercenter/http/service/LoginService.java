/*
 * Retrofit declaration of the user-center HTTP API, where each method maps to one endpoint and
 * returns an RxJava 1 Observable<String> that emits the unparsed response body. Authenticated
 * calls put the session token in a "token" request header, while password login, code login, SMS
 * code request and version check send no token. Arguments travel in one of four ways depending on
 * the annotation: a prebuilt RequestBody, URL-encoded form fields, a multipart file part, or a
 * path segment.
 */
package com.syritor.fxw.baseapplication.usercenter.http.service;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface LoginService {
    /**
     * Endpoint paths below have no leading slash, so Retrofit resolves them beneath the base URL's
     * path; the trailing slash here keeps the last path segment instead of replacing it.
     */
    String BASE_URL = "https://www.app.example/service/";


    @POST("api/login")
    Observable<String> getLogin(@Body RequestBody body);

    @POST("api/login/logout")
    Observable<String> Loginout(@Header("token") String token);

    /**
     * The phone number is substituted into the URL path and URL-encoded by Retrofit rather than
     * sent in a body.
     */
    @GET("api/login/smsCode/{phone}")
    Observable<String> getVerification(@Path("phone") String phone);

    @POST("api/login/codeLogin")
    Observable<String> verificationLogin(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/user/loginInfo/create")
    Observable<String> loginInfo(@Header("token") String token, @Field("divisionCode") String divisionCode, @Field("model") String model, @Field("type") int type);

    /**
     * setPwd and forgetPwd post to the same path and differ only in whether uid comes from an
     * Integer or a String; form encoding turns both into text.
     */
    @FormUrlEncoded
    @POST("api/login/changePassword")
    Observable<String> setPwd(@Header("token") String token, @Field("uid") Integer uid, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/login/changePassword")
    Observable<String> forgetPwd(@Header("token") String token, @Field("uid") String uid, @Field("password") String password);

    @POST("api/user/info")
    Observable<String> getInfo(@Header("token") String token);

    /**
     * The request carries exactly one file part, and the part's name and filename come from how
     * the caller builds the MultipartBody.Part.
     */
    @Multipart
    @POST("api/user/update/img")
    Observable<String> updateUserHead(@Header("token") String token, @Part MultipartBody.Part file);

    @POST("api/user/updateUserInfo")
    Observable<String> updateUserInfo(@Header("token")String token, @Body RequestBody body);

    @Multipart
    @POST("api/user/upload/imGroup/img")
    Observable<String> updateGroupImg(@Header("token") String token, @Part MultipartBody.Part file);

    @POST("api/im/v1/getUserSig")
    Observable<String> getUserSig(@Header("token") String token);

    @POST("api/im/v1/getIdentifier")
    Observable<String> getIdentifier(@Header("token") String token, @Body RequestBody body);

    /**
     * No token header is sent, so this call does not depend on a stored session.
     */
    @FormUrlEncoded
    @POST("api/free/jugeClientVersion")
    Observable<String> jugeClientVersion(@Field("versionCode") String versionCode,@Field("type") int type);

    /**
     * The server reads the field names npassword and password, so the Java parameters can be
     * renamed but the annotation values cannot.
     */
    @FormUrlEncoded
    @POST("api/user/updatePassword")
    Observable<String> updatePassword(@Header("token") String token,@Field("npassword") String npassword, @Field("password") String password);

    @POST("api/feedback/add")
    Observable<String> feedBack(@Header("token") String token,@Body RequestBody  body);
}
