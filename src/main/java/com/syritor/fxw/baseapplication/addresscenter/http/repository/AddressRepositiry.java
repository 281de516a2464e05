/*
 * Sends address-book requests for friends, groups, labels and pending friend requests, and hands
 * each raw response string back through an IResultCallback. Every public method follows the same
 * path. It builds a JSONObject from its arguments and wraps it as an application/json RequestBody.
 * It then starts the process-wide bandwidth sampler and subscribes to the matching AddressService
 * Observable, with the network work on the io scheduler and the callbacks on the Android main
 * thread. The only state shared between calls is the singleton and its service proxy, which
 * newInstance creates on first use. Each subscription is bound to the caller's LifecycleProvider.
 */
package com.syritor.fxw.baseapplication.addresscenter.http.repository;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.syritor.fxw.baseapplication.addresscenter.http.resultdata.IAddressResult;
import com.syritor.fxw.baseapplication.addresscenter.http.service.AddressService;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.rx.retrofit.factory.ServiceFactory;
import com.syritor.fxw.baseapplication.base.rx.retrofit.subscriber.BaseSubscribe;
import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录相关接口
 */

public class AddressRepositiry implements IAddressResult {

    /**
     * Created on first use and written only inside newInstance's lock. Nothing in this class
     * clears it, so once it is set every caller shares this object and its service proxy.
     */
    private static AddressRepositiry mInstance;
    /**
     * Proxy through which every request method in this class goes. Each one passes the token and
     * its own RequestBody to the service method of the matching purpose.
     */
    private AddressService addressService;

    /**
     * Built once per process, when the first caller asks for the instance. Each request below
     * starts bandwidth sampling when it is sent and stops it when it ends or fails.
     */
    private AddressRepositiry() {
        // Because every subscriber below is a BaseSubscribe<String>, each service Observable this
        // proxy returns must emit String values, so callers receive the raw response text with no
        // model parsing here.
        addressService = ServiceFactory.getInstance().createStringService(AddressService.class);
    }

    /**
     * 单例
     *
     * @return 单例
     */
    public static AddressRepositiry newInstance() {
        // The lock is taken on every call, not only the first. Two threads racing on first use
        // therefore get the same instance, and the constructor runs once.
        synchronized (AddressRepositiry.class) {
            if (mInstance == null) {
                mInstance = new AddressRepositiry();
            }
        }
        // The read happens after the lock is released. Since the field is only ever set from null
        // to an instance, every caller after the first gets the same object.
        return mInstance;
    }

    /**
     * Wraps a file as one multipart form field. paraName becomes the field name, the file's own
     * name becomes the filename, and the file's contents form the part body under a
     * multipart/form-data type. For example, paraName "avatar" with the file /x/a.png gives a part
     * named avatar with filename a.png.
     */
    private MultipartBody.Part prepareFilePart(String paraName, File file) {
        return MultipartBody.Part.createFormData(paraName, file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    /**
     * Sends {"searchText": searchText}. On Android's org.json, putting a null value removes the
     * key, so a null searchText sends just {}. An empty string is sent as "searchText":"".
     */
    @Override
    public void searchFrogUser(String token, String searchText, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("searchText", searchText);
        } catch (JSONException e) {
            // The JSONException is only printed, so execution goes on and sends whatever fields
            // were added before the throw. The callback is not told that the body was incomplete.
            // Every method below handles its body the same way.
            e.printStackTrace();
        }
        // The body is fully built before sampling starts. An exception thrown while building it,
        // such as a NullPointerException from a null argument that is dereferenced, therefore
        // leaves the sampler untouched and sends no request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The sampler is one process-wide instance shared by every request in this class. Each
        // method starts it just before subscribing and stops it on the terminal path of that
        // subscription.
        DeviceBandwidthSampler.getInstance().startSampling();
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers onNext, onCompleted and onError on the main thread, so the callback may touch
        // views. bindToLifecycle ends the subscription when the provider reaches its matching end
        // event. If that happens before the response arrives, none of the three subscriber methods
        // runs and the callback receives nothing.
        addressService.searchFrogUser(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        // Success reaches onSuccess; a failure reaches the callback's onError.
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        // The base class's completion handling runs first, before the sampler is
                        // stopped and the rate is read.
                        super.onCompleted();

                        // Stops the sampler started with the request, then reads the average
                        // download rate measured so far.
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged and reported to the callback.
                        super.onError(e);
                        // Rx delivers either onCompleted or onError, never both. Stopping the
                        // sampler here as well as in onCompleted therefore pairs the start with
                        // exactly one stop on the failure path.
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Every failure reaches the callback as the same fixed text, whatever the
                        // cause. The throwable's own message goes only to the log line below.
                        callback.onError("网络请求失败");
                        // String.valueOf turns a null exception message into the text "null", so
                        // Log.i always receives a non-null message under the tag "123".
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Follows the same steps as searchFrogUser, but puts the text under the key "search" and calls
     * the service's searchGroup. A search of "abc" sends {"search":"abc"}, and a null search sends
     * {}.
     */
    @Override
    public void searchGroupList(String token, String search, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.searchGroup(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends every contact's phone number, in list order, as one string array under "phoneList".
     * Numbers are not de-duplicated, so two contacts sharing a number appear twice in the array.
     */
    @Override
    public void checkPhoneBook(String token, ArrayList<SystemContactBean> list, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list throws before the loop. An empty list sends {"phoneList":[]} and still
            // makes the request.
            for (int i = 0; i < list.size(); i++) {
                // Removes every hyphen and every space, then trims any remaining whitespace at the
                // ends. For example, " 12-34 56" becomes "1234 56", then "123456". A contact whose
                // getPhone returns null throws a NullPointerException here, which the
                // JSONException catch does not handle, so no request is sent.
                String phone = list.get(i).getPhone().replace("-", "").replace(" ", "").trim();
                jsonArray.put(phone);
            }
            // The array is attached only after the loop finishes, so a partly filled array is
            // never placed in the body.
            jsonObject.put("phoneList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.checkPhoneBook(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Puts all four fields unconditionally. This differs from friendAdd, which leaves out an empty
     * wording or remark. Here a null argument is dropped by put, while an empty string is sent as
     * "". The phone number is sent as given, without the hyphen and space stripping that
     * checkPhoneBook applies.
     */
    @Override
    public void addFriendByPhone(String token, String reqPhone, String source, String remark,
                                 String wording, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", reqPhone);
            jsonObject.put("source", source);
            jsonObject.put("remark", remark);
            jsonObject.put("wording", wording);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.addFriendByPhone(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * The note object goes in as "data" without conversion. A JSONObject, JSONArray, String,
     * Number or Boolean keeps its JSON form, and any other object is written as the text of its
     * toString(). memberPhone is sent under "title" and phoneList as the array "phoneList".
     */
    @Override
    public void sendSysMsgByPhone(String token, Object note, String memberPhone, String msgKey,
                                  List<String> phoneList, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // note is put first. If it is a JSONObject or JSONArray, it is nested as a JSON value,
            // so the body holds structure rather than an escaped string.
            jsonObject.put("data", note);
            jsonObject.put("title", memberPhone);
            jsonObject.put("msgKey", msgKey);
            // new JSONArray(phoneList) builds the array from the list's elements in order. Unlike
            // the trimming loops elsewhere in this class, the numbers are sent exactly as given.
            jsonObject.put("phoneList", new JSONArray(phoneList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.sendSysMsgByPhone(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Trims each group name and each identifier. identifierList is optional: with groupNameList ["
     * a ", "b"] and an empty identifierList, the body is {"groupNameList":["a","b"]} with no
     * identifierList key.
     */
    @Override
    public void labelCreate(String token, List<String> groupNameList, List<String> identifierList,
                            final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // groupNameList is not checked for null. A null list, or a null element reaching trim,
            // throws a NullPointerException before sampling starts and before any request is made.
            for (int i = 0; i < groupNameList.size(); i++) {
                jsonArray.put(groupNameList.get(i).trim());
            }
            jsonObject.put("groupNameList", jsonArray);

            // A null or empty identifierList leaves the key out entirely instead of sending an
            // empty array.
            if (identifierList != null && identifierList.size() > 0) {
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < identifierList.size(); i++) {
                    // Each identifier is trimmed like the names, so " id1 " is sent as "id1". A
                    // null element here throws in the same way as above.
                    jsonArray1.put(identifierList.get(i).trim());
                }
                jsonObject.put("identifierList", jsonArray1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.labelCreate(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends only the trimmed group names under "groupNameList". An empty list is not rejected and
     * sends "groupNameList":[].
     */
    @Override
    public void labelDelete(String token, List<String> groupNameList, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < groupNameList.size(); i++) {
                jsonArray.put(groupNameList.get(i).trim());
            }
            jsonObject.put("groupNameList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.labelDelete(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends groupName and groupNameNew together with the trimmed identifierList. Unlike in
     * labelCreate, identifierList is required here: a null list throws before any request, and an
     * empty one is sent as "identifierList":[].
     */
    @Override
    public void labelEdit(String token, String groupName, String groupNameNew, List<String> identifierList,
                          final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < identifierList.size(); i++) {
                jsonArray.put(identifierList.get(i).trim());
            }
            jsonObject.put("identifierList", jsonArray);
            // Both names go in as given, with no trimming, while the identifiers above are
            // trimmed. A null name drops its key from the body.
            jsonObject.put("groupName", groupName);
            jsonObject.put("groupNameNew", groupNameNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.labelEdit(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends {"model": model}.
     */
    @Override
    public void labelList(String token, String model, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // model is put as a string, so a null model sends {} and the service receives no model
            // field.
            jsonObject.put("model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.labelList(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends {"groupName": groupName} with no trimming. For example, the groupName "family" gives
     * {"groupName":"family"}, and a null groupName gives {}.
     */
    @Override
    public void labelFriend(String token, String groupName, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.labelFriend(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * The toAccount argument is sent under the key "identifier", not "toAccount". This is the same
     * key that friendLabelEdit uses, and it differs from the key used by the friend methods
     * further down.
     */
    @Override
    public void friendLabelList(String token, String toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identifier", toAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendLabelList(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Pairs one account, under "identifier", with the complete trimmed list of group names. An
     * empty groupNameList still sends "groupNameList":[], and a null list throws before sampling
     * starts.
     */
    @Override
    public void friendLabelEdit(String token, String toAccount, List<String> groupNameList,
                                final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identifier", toAccount);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < groupNameList.size(); i++) {
                jsonArray.put(groupNameList.get(i).trim());
            }
            jsonObject.put("groupNameList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendLabelEdit(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one leaves wording or remark out of
     * the body. toAccount and source are always put. For example, toAccount "u1", source "s",
     * wording "" and remark null send {"toAccount":"u1","source":"s"}.
     */
    @Override
    public void friendAdd(String token, String toAccount, String addSource, String addWording,
                          String remark, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
            jsonObject.put("source", addSource);
            // The key written is "wording", taken from the parameter addWording. In the same way,
            // addSource is written under "source".
            if (!TextUtils.isEmpty(addWording)) {
                jsonObject.put("wording", addWording);
            }
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("remark", remark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendAdd(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * maxLimited is a String, so it goes out as JSON text. The value "20" gives
     * {"maxLimited":"20"}, a string and not the number 20. No parsing or range check happens here.
     */
    @Override
    public void pendencyList(String token, String maxLimited, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("maxLimited", maxLimited);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.pendencyList(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * action is sent unchanged as the integer field "action", and no value check happens here.
     */
    @Override
    public void friendResponse(String token, int action, String toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put(String, int) stores a JSON number, so an action of 1 is serialized as 1 and not
            // "1".
            jsonObject.put("action", action);
            jsonObject.put("toAccount", toAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendResponse(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends only {"toAccount": toAccount}, with no trimming. A null account sends {}.
     */
    @Override
    public void pendencyFriendDelete(String token, String toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.pendencyFriendDelete(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Uses the same body as friendCheck, {"toAccount": toAccount}. The sampler handling differs:
     * it is stopped inside onNext rather than in onCompleted.
     */
    @Override
    public void isFriend(String token, String toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.isFriend(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        // onSuccess runs before the sampler is stopped, so any time spent inside
                        // the callback falls within the sampling window.
                        callback.onSuccess(stringRequestNativeResultData);

                        // On the success path the sampler stops and the rate is read in onNext,
                        // once for each item delivered. The error path below does its own stop.
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onCompleted() {
                        // Only the base class's completion handling runs here. The sampler was
                        // already stopped in onNext.
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Sends {"toAccount": toAccount} to the service's friendCheck method. Sampling stops in
     * onCompleted, as it does in most methods of this class.
     */
    @Override
    public void friendCheck(String token, String toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendCheck(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Both paging values go out as JSON numbers. For example, getCount 20 and startIndex 40 give
     * {"getCount":20,"startIndex":40}. Neither value is range-checked here, so zero or negative
     * values are sent as they are.
     */
    @Override
    public void friendAll(String token, int getCount, int startIndex, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("getCount", getCount);
            jsonObject.put("startIndex", startIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendAll(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * The parameter named toAccount is a list. Each entry is trimmed, and the array is sent under
     * "identifierList". For example, [" u1", "u2 "] gives {"identifierList":["u1","u2"]}. A null
     * list or null entry throws before sampling starts.
     */
    @Override
    public void friendList(String token, List<String> toAccount, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < toAccount.size(); i++) {
                jsonArray.put(toAccount.get(i).trim());
            }
            jsonObject.put("identifierList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendList(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Unlike in friendAdd, remark is put even when it is empty: "" is sent as "remark":"", while
     * null drops the key.
     */
    @Override
    public void friendRemark(String token, String toAccount, String remark, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendRemark(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    @Override
    public void friendDelete(String token, String toAccount, int deleteBoth, final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
            // deleteBoth is put as an int, so 1 is sent as the number 1. No check limits it to
            // particular values.
            jsonObject.put("deleteBoth", deleteBoth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.friendDelete(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * uid is sent under the key "uid" next to toAccount.
     */
    @Override
    public void getInfobase(String token, String toAccount, int uid,
                            final IResultCallback<String> callback, LifecycleProvider context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("toAccount", toAccount);
            // put(String, int) always writes the key, so a uid of 0 is sent as "uid":0 and not
            // left out.
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.getInfobase(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * body is the entire request body, sent verbatim with a JSON content type rather than
     * wrapped in an object, so the caller supplies the exact body text. A null body makes
     * RequestBody.create throw before any request.
     */
    @Override
    public void getImAgent(String token, String body, final IResultCallback<String> callback, LifecycleProvider context) {
        // No JSONObject is built here, so this is the only method in the class with no
        // JSONException path. The caller's text goes out unparsed, whether or not it is valid
        // JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        DeviceBandwidthSampler.getInstance().startSampling();
        addressService.getImAgent(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String stringRequestNativeResultData) {
                        // The response string is handed over as received, with the same fixed
                        // failure text on the error path as every other method here.
                        callback.onSuccess(stringRequestNativeResultData);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Retrieve the average downloadKBitsPerSecond
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        callback.onError("网络请求失败");
                        Log.i("123", String.valueOf(e.getMessage()));
                    }
                });
    }

}
