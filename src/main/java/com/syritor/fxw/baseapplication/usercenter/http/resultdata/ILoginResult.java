/*
 * Declares the asynchronous user-center operations: login by password or SMS code, logout,
 * password changes, profile and image updates, feedback, a client version check, and the IM
 * signature and identifier lookups. Every method returns nothing and reports through an
 * IResultCallback<String> that receives the raw response text, so parsing is left to the caller.
 * Each method also takes a LifecycleProvider from the RxLifecycle library, so an implementation
 * can tie the request to an Android component's lifecycle. The arguments are plain values, while
 * several matching LoginService endpoints take a RequestBody or a multipart part, so an
 * implementation has to build those from these values.
 */
package com.syritor.fxw.baseapplication.usercenter.http.resultdata;

import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.util.List;

public interface ILoginResult {

    void getLogin(String phone, String password,  String clientId,IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);
    void Loginout(String token,IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void getVerification(String phone, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void VerificationLogin(String phone, String code, String clientId,IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void logininfo(String token, String divisionCode, String model, Integer type, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void jugeClientVersion(String versionCode, Integer type, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    /**
     * setPwd takes uid as an int while forgetPwd takes it as a String; LoginService sends both to
     * the same changePassword path, as an Integer field and as a String field.
     */
    void setPwd(String token, int uid, String password, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void forgetPwd(String token, String uid, String password, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void getInfo(String token, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void updateHead(String token, File file, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void updateInfo(String token, int sex, String signature, int uid, String userName, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void updateGroupImg(String token, File file, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void updatePassword(String token, String npassword, String password, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void feedBack(String token, List<File> file,String uid,String content,IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void getUserSig(String token, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

    void getIdentifier(String token, int uid, IResultCallback<String> onResultCallback, LifecycleProvider lifecycleProvider);

}
