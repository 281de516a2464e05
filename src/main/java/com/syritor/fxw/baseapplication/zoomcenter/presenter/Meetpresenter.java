/*
 * Turns meeting actions from the UI into calls on MeetRepositiry and routes each outcome to a
 * MeetView. Every request method first calls checkNetWork; when the device is offline it sends no
 * request and passes the fixed offline message to the view's onError. When online, it hands the
 * repository an anonymous IResultCallback and, for most calls, the shared lifecycleProvider. On
 * success the callback logs the raw body, parses it with Gson into a response bean, and then
 * either forwards the bean or, for the calls that check the code field, forwards the server's msg
 * on a nonzero code. context, lifecycleProvider and mView are BasePresenter fields set by the
 * constructors.
 */
package com.syritor.fxw.baseapplication.zoomcenter.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.util.NetWorkUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.usercenter.bean.response.MeetHistoryResponse;
import com.syritor.fxw.baseapplication.zoomcenter.bean.MeetBean;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeetHistoryResponse1;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.trello.rxlifecycle.LifecycleProvider;

/**
 * The request methods share no state beyond the constructor-set fields, so they can be called in
 * any order and any number of times; each call starts its own request.
 */
public class Meetpresenter extends BasePresenter<MeetView> {

    /**
     * Every request goes through this repository. Both constructors set it and nothing reassigns
     * it.
     */
    private MeetRepositiry meetRepositiry;

    /**
     * Only this constructor sets the mView field. Methods that take no MeetView argument (login,
     * the two history calls, getFreeMeetList, getMeetByUid, updateCurrentInfo, addMeetJoin) report
     * to that field.
     */
    public Meetpresenter(Context context, MeetRepositiry meetRepositiry, LifecycleProvider lifecycleProvider,MeetView mView) {
        this.context = context;
        this.meetRepositiry = meetRepositiry;
        this.lifecycleProvider = lifecycleProvider;
        this.mView=mView;
    }

    /**
     * Leaves mView as BasePresenter leaves it. This fits callers that use the methods taking a
     * MeetView argument, since those report to the argument rather than the field.
     */
    public Meetpresenter(Context context, MeetRepositiry meetRepositiry, LifecycleProvider lifecycleProvider) {
        this.context = context;
        this.meetRepositiry = meetRepositiry;
        this.lifecycleProvider = lifecycleProvider;

    }
    /**
     * The raw response string goes to the view unparsed. A failed request reaches the view's
     * onError.
     */
    public void login(String phone,String password) {
        // The connectivity check comes before the repository call. When it fails, only the else
        // branch runs: the offline message goes to the view and no request is made. Every method
        // below follows this pattern.
        if (checkNetWork()){
            meetRepositiry.getLogin(phone,password,new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mView.onMeetResult(result);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * page and limit pass through unchanged. The body is parsed into usercenter's
     * MeetHistoryResponse, a different type from the MeetHistoryResponse1 that getEndHistory uses.
     * The code field is not read, so a server-reported failure still reaches onMeetResult as a
     * bean.
     */
    public void getMyOpenHistory(Integer uid,Integer page,Integer limit) {
        if (checkNetWork()){
            meetRepositiry.getMyOpenHistory(uid, page, limit, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMyOpenHistory", result);
                    // A new Gson is built for each response. It fills the bean by matching JSON
                    // keys to field names, so keys without a matching field are ignored.
                    MeetHistoryResponse response = new Gson().fromJson(result, MeetHistoryResponse.class);
                    mView.onMeetResult(response);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }

    /**
     * Same flow as getMyOpenHistory, but for meetings the user joined, and it uses the same
     * response type.
     */
    public void getMyJoinHistory(Integer uid, Integer page, Integer limit) {
        if (checkNetWork()){
            meetRepositiry.getMyJoinHistory(uid, page, limit, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMyJoinHistory", result);
                    MeetHistoryResponse response = new Gson().fromJson(result, MeetHistoryResponse.class);
                    mView.onMeetResult(response);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Like the history calls, the code field is not checked. Transport errors reach the view.
     */
    public void getFreeMeetList(Integer isVipZoom) {
        if (checkNetWork()){
            meetRepositiry.getFreeMeetList(isVipZoom, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getFreeMeetList", result);
                    // MeetBean is also the type used by getMeetByUid, updateCurrentInfo and
                    // addMeetJoin.
                    MeetBean bean = new Gson().fromJson(result, MeetBean.class);
                    mView.onMeetResult(bean);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * This is the first method that gates on the code field: code 0 counts as success and any
     * other value counts as failure.
     */
    public void getMeetByUid(Integer uid) {
        if (checkNetWork()){
            meetRepositiry.getMeetByUid(uid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMeetByUid", result);
                    MeetBean bean = new Gson().fromJson(result, MeetBean.class);
                    // Example: {"code":0,...} sends the bean to onMeetResult, while
                    // {"code":1,"msg":"m"} sends "m" to onError, so the view never gets a failed
                    // bean.
                    if (bean.getCode() == 0) {
                        mView.onMeetResult(bean);
                    } else {
                        mView.onError(bean.getMsg());
                    }
                }

                // Transport errors are forwarded to the view as well.
                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * The mView parameter shadows the field, so the callback and the offline branch both report to
     * the caller's view, not the one stored at construction. The same holds for every method below
     * that takes a MeetView.
     */
    public void getMeetByZoomtab(String zoomtab,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.getMeetByZoomtab(zoomtab, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMeetByZoomtab", result);
                    // MeezoomBean is shared with getopenMeeting, getMeetById and getMeetByZoomid,
                    // and all four apply the same code check.
                    MeezoomBean bean = new Gson().fromJson(result, MeezoomBean.class);
                    if (bean.getCode()==0){
                        mView.onMeetResult(bean);
                    }else{
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * The arguments are forwarded in the order id, localName, password, currentuid. The reply is
     * checked against code 0 like getMeetByZoomtab.
     */
    public void getopenMeeting(Integer id, String localName, String password, Integer currentuid,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.getopenMeeting(id, localName, password, currentuid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getopenMeeting", result);
                    MeezoomBean bean = new Gson().fromJson(result, MeezoomBean.class);
                    if (bean.getCode()==0){
                        mView.onMeetResult(bean);
                    }else{
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Only failures reach the view. A successful reply is logged and dropped without reading its
     * code, so a failure the server reports in the body also goes unseen by the view.
     */
    public void put(Integer uid, Integer zoomId,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.put(uid, zoomId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("put", result);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Same log-only success handling as put: the view hears only about transport errors and the
     * offline case.
     */
    public void writeJoinLog(String username, Integer zoomId,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.writeJoinLog(username, zoomId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("writeJoinLog", result);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
        /**
         * BaseBean is enough here because only code and msg are read. On code 0 the whole bean is
         * forwarded.
         */
        public void zoomFeedback(Integer uid, Integer zoomId, String message,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.zoomFeedback(uid, zoomId, message, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("zoomFeedback", result);
                    BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        mView.onMeetResult(bean);
                    } else {
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Parses into MeetHistoryResponse1 and applies the code-0 check, unlike the two history-list
     * calls, which forward the bean without checking.
     */
    public void getEndHistory(Integer zoomId,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.getEndHistory(zoomId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getEndHistory", result);
                    MeetHistoryResponse1 bean = new Gson().fromJson(result, MeetHistoryResponse1.class);
                    if (bean.getCode() == 0) {
                        mView.onMeetResult(bean);
                    } else {
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * list is passed on as one string, unchanged. As with put, success is only logged.
     */
    public void inviteUserList(Integer id, Integer uid, String list,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.inviteUserList(id, uid, list, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("inviteUserList", result);
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * No lifecycleProvider is passed, matching the interface signature, so this call does not bind
     * the request to that lifecycle.
     */
    public void getMeetById(Integer id,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.getMeetById(id, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMeetById", result);
                    MeezoomBean bean = new Gson().fromJson(result, MeezoomBean.class);
                    if (bean.getCode() == 0) {
                        mView.onMeetResult(bean);
                    } else {
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Same as getMeetById, but looks the meeting up by a String zoomid. It is also not bound to
     * lifecycleProvider.
     */
    public void getMeetByZoomid(String zoomid,MeetView mView) {
        if (checkNetWork()){
            meetRepositiry.getMeetByZoomid(zoomid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("getMeetByZoomid", result);
                    MeezoomBean bean = new Gson().fromJson(result, MeezoomBean.class);
                    if (bean.getCode() == 0) {
                        mView.onMeetResult(bean);
                    } else {
                        mView.onError(bean.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    mView.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Reports to the mView field. Transport errors are only logged and never reach the view,
     * though the offline case still does. The code field is not checked before the bean is
     * forwarded.
     */
    public void updateCurrentInfo(Integer id) {
        if (checkNetWork()){
            meetRepositiry.updateCurrentInfo(id, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("updateCurrentInfo", result);
                    MeetBean bean = new Gson().fromJson(result, MeetBean.class);
                    mView.onMeetResult(bean);
                }

                @Override
                public void onError(String msg) {
                    Log.e("updateCurrentInfo", msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Same pattern as updateCurrentInfo: the bean is forwarded unchecked and transport errors are
     * only logged. joinId is a String, while zoomId and hostId are Integers.
     */
    public void addMeetJoin(Integer zoomId, Integer hostId, String joinId) {
        if (checkNetWork()){
            meetRepositiry.addMeetJoin(zoomId, hostId, joinId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("addMeetJoin", result);
                    MeetBean bean = new Gson().fromJson(result, MeetBean.class);
                    mView.onMeetResult(bean);
                }

                @Override
                public void onError(String msg) {
                    Log.e("addMeetJoin", msg);
                }

                @Override
                public void onFinish() {

                }
            },lifecycleProvider);
        }else{
            mView.onError("网络不可用");
        }
    }
    /**
     * Overrides BasePresenter's check. It returns NetWorkUtils.isNetWorkAvailable for the stored
     * context, so the context the constructors set has to be usable when any request method runs.
     */
    @Override
    protected boolean checkNetWork() {
        if (NetWorkUtils.isNetWorkAvailable(context)){
            return true;
        }else{
            return false;
        }

    }
}
