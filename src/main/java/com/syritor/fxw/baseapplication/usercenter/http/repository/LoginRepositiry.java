/*
 * Sends the user-center requests (password and code login, sign-out, verification codes, password
 * changes, profile, avatar and group image uploads, feedback, login statistics and client version
 * checks) through one shared service object and passes each raw response string back to a
 * caller-supplied callback. newInstance hands out one lazily built instance that holds the
 * service, the bandwidth sampler and the connection-class manager, so every request shares the
 * sampler's state. Each request method builds its payload (a JSON string, a single file part, a
 * multipart form, or plain arguments for the service), starts sampling unless it is sign-out, and
 * runs the call on the io scheduler. Results arrive on the Android main thread: text goes to
 * onSuccess, and a failure is logged and reported to onError as a fixed message.
 */
package com.syritor.fxw.baseapplication.usercenter.http.repository;

import android.util.Log;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.rx.retrofit.factory.ServiceFactory;
import com.syritor.fxw.baseapplication.base.rx.retrofit.subscriber.BaseSubscribe;
import com.syritor.fxw.baseapplication.usercenter.http.resultdata.ILoginResult;
import com.syritor.fxw.baseapplication.usercenter.http.service.LoginService;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe: 登录模块的网络请求
 */

public class LoginRepositiry implements ILoginResult {


    /**
     * The single shared instance, created on the first newInstance call and never replaced
     * afterwards.
     */
    private static LoginRepositiry mInstance = null;
    //用于统计下载速度信息类
    private ConnectionClassManager mConnectionClassManager;
    /**
     * One sampler shared by every request method; each method except Loginout calls startSampling
     * before subscribing and stopSampling in both onCompleted and onError.
     */
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Created once in the constructor and reused by every request, so all calls go through the
     * same service proxy.
     */
    private LoginService loginService;

    /**
     * Private so that instances come only from newInstance; the factory and both bandwidth
     * singletons are looked up here once rather than on each request.
     */
    private LoginRepositiry() {
        //初始化下载速度类
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        // Each request below starts sampling when it is sent and stops it when it completes or
        // fails, so the sampler's start/stop count stays balanced.
        // A String service, which is why every subscriber below is a BaseSubscribe<String> and
        // hands the raw response text to onSuccess.
        loginService = ServiceFactory.getInstance().createStringService(LoginService.class);
    }


    /**
     * 获取实例
     */
    public static LoginRepositiry newInstance() {
        // The check and the creation both happen under the class lock, so two threads making the
        // first call at the same time still get one instance; the lock is taken on every call, not
        // only the first.
        synchronized (LoginRepositiry.class) {
            if (mInstance == null) {
                mInstance = new LoginRepositiry();
            }
        }
        // Read after the lock is released. Once set, mInstance is never cleared, so later calls
        // always return the same object.
        return mInstance;
    }


    /**
     * 准备上传文件的表单部分
     */
    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // The file's bytes are not read here; OkHttp reads them when it writes the request body,
        // so a file that cannot be opened shows up later as a request failure in onError.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Wraps the body as one form-data part whose field name is partName and whose filename is
        // the file's own name; for example, ("file", /x/avatar.jpg) yields name="file" with
        // filename="avatar.jpg".
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * 密码登录
     *
     * @param phone
     * @param password
     * @param deviceToken
     */
    @Override
    public void getLogin(String phone, String password, String deviceToken, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // Builds the login JSON. With Android's org.json, putting a null value removes the key, so
        // a null phone, password or deviceToken is left out of the body instead of being sent as
        // null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("deviceToken", deviceToken);

        } catch (JSONException e) {
            // A put with a non-null key and a String value does not throw in practice, so this
            // branch is normally not taken; if it were, the partly filled object would still be
            // sent.
            e.printStackTrace();
        }
        // The body is the object's compact text, e.g.
        // {"phone":"p","password":"w","deviceToken":"t"}, sent as application/json.
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject.toString());
        // Sampling starts before the subscription, so the measured window covers the whole request
        // and response.
        mDeviceBandwidthSampler.startSampling();
        // subscribeOn(io) keeps the network work off the UI thread and observeOn(mainThread)
        // delivers every callback on the UI thread. bindToLifecycle unsubscribes when the provider
        // reaches its matching end event, and after that none of the handlers below run.
        loginService.getLogin(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                // The response text goes to the caller's callback. Errors go to BaseSubscribe,
                // the log and the callback's onError.
                ICallback.onSuccess(s);
            }

            // super.onCompleted runs first so the base subscriber's completion handling comes
            // before the sampler is stopped.
            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text "null" so the log call
                // receives a String; the callback gets a fixed failure text rather than the
                // exception details.
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 退出登录
     *
     * @param token
     */
    @Override
    public void Loginout(String token, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // Unlike the other requests, this subscriber's completion does not stop bandwidth
        // sampling. Not bound to the lifecycle: the screens that sign out close right after
        // sending it, which would cancel it before it leaves.
        loginService.Loginout(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
            // This subscriber has no lifecycle binding, so these handlers can still run after the
            // calling screen's lifecycle has ended.
            @Override
            public void onNext(String s) {
                ICallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // No stopSampling here, matching the fact that this method never starts sampling.
                super.onError(e);
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    @Override
    public void getVerification(String phone, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // The phone number goes to the service unchanged; there is no JSON body or other local
        // validation.
        mDeviceBandwidthSampler.startSampling();
        loginService.getVerification(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            // As in the other requests, the raw response text is passed to the callback without
            // being parsed or checked here.
            @Override
            public void onNext(String s) {
                ICallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 获取验证码登录
     *
     * @param phone
     */
    @Override
    public void VerificationLogin(String phone, String code, String deviceToken, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // Same body shape as getLogin with "code" in place of "password"; null values are again
        // left out rather than sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
            jsonObject.put("deviceToken", deviceToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject.toString());
        // Started just before subscribing, like every other sampled request, so each stop in the
        // handlers below is matched by this start.
        mDeviceBandwidthSampler.startSampling();
        loginService.verificationLogin(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                ICallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 设置密码
     *
     * @param token    token
     * @param uid      用户id
     * @param password 新密码
     */
    @Override
    public void setPwd(String token, int uid, String password, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // The arguments go straight to the service, which decides how token, uid and the new
        // password are encoded.
        mDeviceBandwidthSampler.startSampling();
        // uid is passed as an int here, while forgetPwd takes it as a String; callers must match
        // each signature.
        loginService.setPwd(token, uid, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            // The callback gets the server's text even if it reports a failed password change,
            // because the result is not inspected here.
            @Override
            public void onNext(String s) {
                ICallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 忘记密码
     *
     * @param token    token
     * @param uid      用户id
     * @param password 新密码
     */
    @Override
    public void forgetPwd(String token, String uid, String password, IResultCallback<String> ICallback, LifecycleProvider lifecycleProvider) {
        // No JSON body is built here. token, uid and password pass straight to the service.
        mDeviceBandwidthSampler.startSampling();
        // uid arrives as a String in this method, unlike setPwd and getIdentifier, which take an
        // int.
        loginService.forgetPwd(token, uid, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                ICallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                ICallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param token token
     */
    @Override
    public void getInfo(String token, IResultCallback<String> CallBack, LifecycleProvider lifecycleProvider) {
        // The only argument is the token; the user information comes back as unparsed text through
        // onSuccess.
        mDeviceBandwidthSampler.startSampling();
        loginService.getInfo(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                CallBack.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                CallBack.onError("网络请求失败");
            }
        });
    }

    /**
     * 获取userSig
     *
     * @param token token
     */
    @Override
    public void getUserSig(String token, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // Same flow as getInfo, using the token alone; the response text is handed on untouched.
        mDeviceBandwidthSampler.startSampling();
        loginService.getUserSig(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });
    }


    /**
     * 获取identifier
     *
     * @param token token
     */
    @Override
    public void getIdentifier(String token, int uid, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // Only uid goes in the JSON body; the token travels as a separate service argument.
        JSONObject jsonObject = new JSONObject();
        try {

            // An int is stored as a JSON number, so uid 42 produces {"uid":42}, not {"uid":"42"}.
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject.toString());
        mDeviceBandwidthSampler.startSampling();
        // The token and the JSON body are passed as two separate arguments to the service method.
        loginService.getIdentifier(token, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });
    }


    /**
     * 上传头像
     *
     * @param token token
     * @param file  文件
     */
    @Override
    public void updateHead(String token, File file, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // The part field name is fixed to "file" and the media type is multipart/form-data,
        // whatever kind of image the file holds.
        MultipartBody.Part body = prepareFilePart("file", file);
        mDeviceBandwidthSampler.startSampling();
        // The multipart part is sent together with the token; upload progress is not reported,
        // only the final response or failure.
        loginService.updateUserHead(token, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }

    /**
     * 修改用户资料
     *
     * @param token
     * @param sex
     * @param signature
     * @param uid
     * @param userName
     */
    @Override
    public void updateInfo(String token, int sex, String signature, int uid, String userName, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // The JSON keys do not all match the parameter names: userName is sent under "username".
        // The ints uid and sex are stored as numbers, e.g.
        // {"uid":7,"username":"a","signature":"b","sex":1}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("username", userName);
            jsonObject.put("signature", signature);
            // A null signature or userName removes that key, so the server receives only the
            // fields that have values.
            jsonObject.put("sex", sex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject.toString());
        mDeviceBandwidthSampler.startSampling();
        loginService.updateUserInfo(token, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });
    }

    /**
     * 创建群的头像
     *
     * @param token token
     * @param file  文件
     */
    @Override
    public void updateGroupImg(String token, File file, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // Builds the same "file" part as updateHead; only the service endpoint differs.
        MultipartBody.Part body = prepareFilePart("file", file);
        mDeviceBandwidthSampler.startSampling();
        loginService.updateGroupImg(token, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }

    /**
     * 修改密码
     *
     * @param token     token
     * @param npassword 新密码
     * @param password  老密码
     */
    @Override
    public void updatePassword(String token, String npassword, String password, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // The argument order matters: the new password comes before the old one, both here and in
        // the service call.
        mDeviceBandwidthSampler.startSampling();
        loginService.updatePassword(token, npassword, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }

    /**
     * 意见反馈
     *
     * @param token    token
     * @param filelist 图片文件
     * @param uid      用户id
     * @param content  反馈内容
     */
    @Override
    public void feedBack(String token, List<File> filelist, String uid, String content, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {
        // The text parts "content" and "uid" are added first, so they come before any image parts
        // in the form.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", content)
                .addFormDataPart("uid", uid);
        // Images are numbered from one in list order: three files give img_1, img_2 and img_3. An
        // empty list sends only the two text parts.
        for (int i = 0; i < filelist.size(); i++) {
            builder.addFormDataPart("img_" + (i + 1), filelist.get(i).getName(), RequestBody.create(MediaType.parse("image/*"), filelist.get(i)));
        }
        // The finished form and the token are passed to the service as separate arguments.
        MultipartBody requestBody = builder.build();
        mDeviceBandwidthSampler.startSampling();
        loginService.feedBack(token, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }

    /**
     * 客户登录信息统计
     *
     * @param token
     * @param divisionCode
     * @param model
     * @param type
     */
    @Override
    public void logininfo(String token, String divisionCode, String model, Integer type, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {

        mDeviceBandwidthSampler.startSampling();
        // divisionCode, model and the boxed type are passed straight to the service together with
        // the token; no body is built locally.
        loginService.loginInfo(token, divisionCode, model, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                // Only the raw server text is returned; whether the statistics were recorded is up
                // to the caller to read from it.
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }


    /**
     * 判断客户端版本
     *
     * @param versionCode
     * @param type
     */
    @Override
    public void jugeClientVersion(String versionCode, Integer type, IResultCallback<String> Icallback, LifecycleProvider lifecycleProvider) {

        // type is a boxed Integer handed to the service as-is, together with the version code.
        mDeviceBandwidthSampler.startSampling();
        // Unlike the other requests, no token is sent; only the version code and type are passed.
        loginService.jugeClientVersion(versionCode, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle()).subscribe(new BaseSubscribe<String>() {
            @Override
            public void onNext(String s) {
                // The caller gets the raw version-check text and must parse it to decide whether
                // the client is current.
                Icallback.onSuccess(s);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mDeviceBandwidthSampler.stopSampling();
                mConnectionClassManager.getDownloadKBitsPerSecond();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDeviceBandwidthSampler.stopSampling();
                Log.i("123", String.valueOf(e.getMessage()));
                Icallback.onError("网络请求失败");
            }
        });

    }

}
