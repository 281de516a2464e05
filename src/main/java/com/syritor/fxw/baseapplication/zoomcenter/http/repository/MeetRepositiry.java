/*
 * Sends meeting-related requests through MeetService and passes each raw String reply to an
 * IResultCallback. The one shared instance builds MeetService once in its private constructor.
 * Each method then follows the same order: start DeviceBandwidthSampler, build the call with the
 * token read from SPUtil, run it on the io scheduler, come back to the main thread and subscribe
 * with a BaseSubscribe. Success calls onSuccess, and onCompleted stops sampling and reads the
 * average download rate. Failure stops sampling, logs the message and calls onError. Some methods
 * tie the subscription to a LifecycleProvider; the others let it run until the request ends.
 */
package com.syritor.fxw.baseapplication.zoomcenter.http.repository;

import android.util.Log;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.rx.retrofit.factory.ServiceFactory;
import com.syritor.fxw.baseapplication.base.rx.retrofit.subscriber.BaseSubscribe;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.zoomcenter.http.resultdata.IMeetResult;
import com.syritor.fxw.baseapplication.zoomcenter.http.service.MeetService;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Repository behind IMeetResult. Each method sends one MeetService request and passes the raw
 * String body to IResultCallback.onSuccess on the main thread. A failure is logged and reported
 * to IResultCallback.onError as "网络请求失败".
 */
public class MeetRepositiry implements IMeetResult {


    /**
     * Created lazily by newInstance and never reset. The MeetService built in the constructor
     * therefore lasts as long as this class stays loaded.
     */
    private static MeetRepositiry mInstance;

    /**
     * Returns the shared instance and creates it on the first call. The null check and the
     * creation both run under the class lock, so two threads racing on the first call still get
     * one object. Every later call also takes the lock but only finds the field already set.
     */
    public static MeetRepositiry newInstance() {
        synchronized (MeetRepositiry.class) {
            if (mInstance == null) {
                mInstance = new MeetRepositiry();
            }
            return mInstance;
        }
    }

    /**
     * Runs once per process, because of the singleton. Each request below starts bandwidth
     * sampling when it is sent, and its onCompleted or onError stops it.
     */
    private MeetRepositiry() {
        // Every request method reads this field, and this is the only place it is assigned. The
        // pipelines below all expect MeetService calls that emit String, which matches the
        // String-returning service asked for from ServiceFactory.
        meetService = ServiceFactory.getInstance().createStringService(MeetService.class);
    }

    /**
     * Has no initializer, so the constructor's assignment is its only value. Every request made
     * through the singleton shares this one service object.
     */
    private MeetService meetService;

    /**
     * Wraps a file as one form-data part. The part name is the form field, and the filename sent
     * is only file.getName(), the last path segment. For example, partName "image" and a file at
     * /sdcard/a/b.jpg give field image with filename b.jpg.
     */
    private MultipartBody.Part prepareFilePart(String partName, File file) {
            // OkHttp's file body reads the file's bytes when the request is written, not here. The
            // file must still exist and be readable when the request is sent.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // createFormData puts the part name and filename into the part's Content-Disposition
            // header, alongside the body built above.
            return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @Override
    public void getLogin( String phone, String password,final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        // The only call without a session token. It sends phone and password as given. The
        // request runs on the io scheduler and results come back on the main thread, so the
        // callback may touch views.
        DeviceBandwidthSampler.getInstance().startSampling();
        // Nothing is requested until subscribe at the end of the chain runs. Sampling started
        // above is then paired with the stop in onCompleted or onError once the request finishes.
        meetService.getLogin(phone,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // For a String reply the body arrives in one onNext, before onCompleted.
                        // onSuccess therefore runs while bandwidth sampling is still on.
                        callback.onSuccess(endMeetResults);
                    }

                    // Sampling is stopped through the shared DeviceBandwidthSampler, which counts
                    // starts and stops: it ends once no other request is still in flight.
                    @Override
                    public void onCompleted() {
                        // BaseSubscribe's own completion handling runs first. Then this request's
                        // share of sampling is released.
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Reads ConnectionClassManager's current average download rate, in
                        // kilobits per second, from the samples collected while sampling was on.
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    // The failure is logged and reported to the callback.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // String.valueOf turns a null message into the text "null". Android's Log
                        // rejects a null message, so passing e.getMessage() directly could throw
                        // inside this error handler.
                        Log.i("123",String.valueOf(e.getMessage()));
                        // The caller gets the same fixed text for any failure, whether a timeout,
                        // an HTTP error or a parse problem. Only the log line above keeps the
                        // exception's own message.
                        callback.onError("网络请求失败");
                    }
                });

    }

    @Override
    public void getMyOpenHistory(Integer uid, Integer page, Integer limit, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        // The token is read from SPUtil at call time on the caller's thread, before subscribeOn
        // applies. A token saved later is not picked up by a request already sent. The uid and
        // paging values are passed through unchecked.
        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMyOpenHistory(SPUtil.getInstance().getToken().getToken(),uid,page,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // An empty history page from the server still arrives here as a reply
                        // string and counts as success. onError is reached only when the request
                        // itself fails.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.i("123",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * Same shape as getMyOpenHistory but uses the join-history call. The token, uid, page and
     * limit are sent as given, and delivery is bound to lifecycleProvider.
     */
    @Override
    public void getMyJoinHistory(Integer uid, Integer page, Integer limit, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {
        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMyJoinHistory(SPUtil.getInstance().getToken().getToken(),uid,page,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Logged at info level under this method's name. From getFreeMeetList
                        // onward, failures are logged at error level instead.
                        Log.i("getMyJoinHistory",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * isVipZoom is passed to MeetService.getFreeMeetList unchecked, and this method applies no
     * filtering of its own. The reply string goes to the callback as received.
     */
    @Override
    public void getFreeMeetList(Integer isVipZoom, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {
        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getFreeMeetList(SPUtil.getInstance().getToken().getToken(),isVipZoom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Log.e puts these failures at error level, while the first three methods
                        // log theirs with Log.i.
                        Log.e("getFreeMeetList",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * Looks up meetings for uid with the current token. The subscription is bound to
     * lifecycleProvider, so no result reaches the callback once the provider's lifecycle ends.
     */
    @Override
    public void getMeetByUid(Integer uid, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMeetByUid(SPUtil.getInstance().getToken().getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("getMeetByUid",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * zoomtab is a String, unlike the Integer ids used elsewhere. It is forwarded untrimmed, so an
     * empty string is sent exactly as it is.
     */
    @Override
    public void getMeetByZoomtab(String zoomtab, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMeetByZoomtab(SPUtil.getInstance().getToken().getToken(),zoomtab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("getMeetByZoomtab",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    @Override
    public void getopenMeeting(Integer id, String localName, String password, Integer currentuid, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        // Maps to MeetService.openmeeting. localName and password are forwarded unchanged, and the
        // callback receives the server's reply string.
        DeviceBandwidthSampler.getInstance().startSampling();
        // The token comes first, followed by id, localName, password and currentuid in the same
        // order as this method's parameters.
        meetService.openmeeting(SPUtil.getInstance().getToken().getToken(),id,localName,password,currentuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Failures of this call are logged under the tag getMeetByUid, so filter
                        // on that tag when tracing it.
                        Log.e("getMeetByUid",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * Sends uid and zoomId with the current token. The chain has no bindToLifecycle step, so the
     * request and its callback run to the end even after the caller's lifecycle has ended.
     */
    @Override
    public void put(Integer uid, Integer zoomId, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.put(SPUtil.getInstance().getToken().getToken(),uid,zoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // The reply string is handed over unparsed, so deciding whether the server
                        // accepted the update is left to the callback.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("put",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * username and zoomId are sent with the token. As in put, nothing ties this subscription to
     * lifecycleProvider, so onSuccess or onError can still arrive after the calling screen has
     * closed.
     */
    @Override
    public void writeJoinLog(String username, Integer zoomId, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.writeJoinLog(SPUtil.getInstance().getToken().getToken(),username,zoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // A reply is reported as success whatever its content. Only a failed
                        // request reaches onError below.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("writeJoinLog",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * message is forwarded as given, including empty text, and this method checks neither its
     * length nor its content. Delivery is bound to lifecycleProvider.
     */
    @Override
    public void zoomFeedback(Integer uid, Integer zoomId, String message, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.zoomFeedback(SPUtil.getInstance().getToken().getToken(),uid,zoomId,message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Failures here are logged under the tag put rather than this method's
                        // name.
                        Log.e("put",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    @Override
    public void getEndHistory(Integer zoomId, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        // Bound to lifecycleProvider. zoomId is sent with the current token and the reply string goes
        // to the callback unchanged.
        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getEndHistory(SPUtil.getInstance().getToken().getToken(),zoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<String>bindToLifecycle())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // The end-history reply is handed over unparsed. Turning it into records
                        // is the callback's job.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("getEndHistory",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    @Override
    public void inviteUserList(Integer id, Integer uid, String list, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {


        // Not bound to lifecycleProvider. The callback can fire after the owner is gone. uid and
        // list are forwarded unchanged.
        DeviceBandwidthSampler.getInstance().startSampling();
        // id, uid and list follow the token in that order. list travels as a single String,
        // exactly as the caller built it.
        meetService.inviteUserList(SPUtil.getInstance().getToken().getToken(),id,uid,list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // Because this chain is unbound, onSuccess can run on the main thread
                        // after the caller is gone. The callback has to cope with that.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("inviteUserList",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }



    /**
     * Has no LifecycleProvider parameter, so nothing can end the subscription early. The callback
     * is reached whenever the request finishes.
     */
    @Override
    public void getMeetById(Integer id, final IResultCallback<String> callback) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMeetById(SPUtil.getInstance().getToken().getToken(),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Logged under the tag getMeetByZoomid, while getMeetByZoomid below logs
                        // its failures under getMeetById.
                        Log.e("getMeetByZoomid",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * zoomId is a String here, unlike the Integer id in getMeetById. Like that method, it takes no
     * LifecycleProvider and subscribes without lifecycle binding.
     */
    @Override
    public void getMeetByZoomid(String zoomId, final IResultCallback<String> callback) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.getMeetByZoomid(SPUtil.getInstance().getToken().getToken(),zoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // The reply string goes to onSuccess unparsed. A lookup that finds nothing
                        // still arrives here if the server answers normally.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        Log.e("getMeetById",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * meetId is sent to MeetService.updatecurrentinfo with the token. The chain is not bound to
     * lifecycleProvider, so the update finishes and reports back even if the caller has gone.
     */
    @Override
    public void updateCurrentInfo(Integer meetId, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.updatecurrentinfo(SPUtil.getInstance().getToken().getToken(),meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Failures are logged under the tag getMeetByUid, which several other
                        // methods here also use.
                        Log.e("getMeetByUid",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }

    /**
     * joinId is a String while zoomId and hostId are Integers. All three are forwarded unchecked
     * after the token, and the chain is not bound to lifecycleProvider.
     */
    @Override
    public void addMeetJoin(Integer zoomId, Integer hostId, String joinId, final IResultCallback<String> callback, LifecycleProvider lifecycleProvider) {

        DeviceBandwidthSampler.getInstance().startSampling();
        meetService.addMeetJoin(SPUtil.getInstance().getToken().getToken(),zoomId,hostId,joinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscribe<String>() {
                    @Override
                    public void onNext(String endMeetResults) {
                        // The server's reply string is passed on as it is. Whether the join was
                        // recorded has to be read from that text by the callback.
                        callback.onSuccess(endMeetResults);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        double downloadKBitsPerSecond = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        // Uses the shared tag getMeetByUid, so a log filter on that tag also
                        // catches failures from this method.
                        Log.e("getMeetByUid",String.valueOf(e.getMessage()));
                        callback.onError("网络请求失败");
                    }
                });
    }


}
