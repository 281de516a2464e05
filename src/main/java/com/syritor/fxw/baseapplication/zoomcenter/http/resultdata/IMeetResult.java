/*
 * Declares the meeting operations a data source has to provide. Each method takes the request
 * values and an IResultCallback<String>, which receives either the raw response text or an error
 * message. All but two methods also take a LifecycleProvider. Every method returns void, so
 * results arrive only through the callback.
 */
package com.syritor.fxw.baseapplication.zoomcenter.http.resultdata;

import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.trello.rxlifecycle.LifecycleProvider;

public interface IMeetResult {
    void getLogin(String phone, String password, IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getMyOpenHistory(Integer uid, Integer page, Integer limit,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getMyJoinHistory(Integer uid, Integer page, Integer limit,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getFreeMeetList(Integer isVipZoom,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getMeetByUid(Integer uid,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getMeetByZoomtab(String zoomtab,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    /**
     * The parameters run in the order id, localname, password, currentuid. Swapping the two String
     * arguments still compiles but sends the values in the wrong fields.
     */
    void getopenMeeting(Integer id, String localname, String password, Integer currentuid,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void put(Integer uid, Integer zoomId,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void writeJoinLog(String username, Integer zoomId,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void zoomFeedback(Integer uid, Integer zoomId, String message,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void getEndHistory(Integer zoomId,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void inviteUserList(Integer id, Integer uid, String list,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    /**
     * Unlike the rest, getMeetById and getMeetByZoomid take no LifecycleProvider, so callers
     * cannot bind these two requests to a lifecycle through this interface.
     */
    void getMeetById(Integer id,IResultCallback<String> callBack);
    void getMeetByZoomid(String zoomid,IResultCallback<String> callBack);
    void updateCurrentInfo(Integer id,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
    void addMeetJoin(Integer zoomId, Integer hostId, String joinId,IResultCallback<String> callBack,LifecycleProvider lifecycleProvider);
}
