/*
 * Retrofit declaration of the meeting backend's HTTP endpoints, with each relative path resolved
 * against BASE_URL. Every method returns an RxJava Observable<String> that emits the raw response
 * body, so the Retrofit instance built on this interface needs a converter that produces String.
 * All endpoints except getEndHistory are form-encoded POSTs built from @Field values;
 * getEndHistory is a GET that sends zoomId as a query parameter. Every endpoint except getLogin
 * sends the caller's token in a "token" header. The server sees the form field names, which differ
 * from some Java parameter names: localName is sent as "localname" and isvipzoom stays lowercase.
 */
package com.syritor.fxw.baseapplication.zoomcenter.http.service;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 功能：会议接口
 */

public interface MeetService {

    /**
     * The trailing slash matters. Retrofit resolves a relative path such as "api/login" beneath
     * the last path segment, so the request goes to this base followed by "api/login". Retrofit
     * also rejects a base URL with a path that does not end in '/'. A path starting with '/' would
     * drop the final segment.
     */
    String BASE_URL = "https://www.meetings.example/hyfrog/";

    //登陆
    @FormUrlEncoded
    @POST("api/login")
     Observable<String> getLogin(@Field("phone")String phone,@Field("password")String password);

    //发起会议
    @FormUrlEncoded
    @POST("api/zoom/openMeeting")
    Observable<String> openmeeting(@Header("token") String token, @Field("id") Integer id, @Field("localname")String localName, @Field("password") String password, @Field("currentuid") Integer currentuid);

    //发起会议历史记录
    @FormUrlEncoded
    @POST("api/zoom/history/getMyOpenHistory")
    Observable<String> getMyOpenHistory(@Header("token") String token, @Field("uid") Integer uid, @Field("page")Integer page,@Field("limit") Integer limit);

    //参加的会议历史记录
    @FormUrlEncoded
    @POST("api/zoom/history/getMyJoinHistory")
    Observable<String> getMyJoinHistory(@Header("token") String token, @Field("uid") Integer uid, @Field("page")Integer page,@Field("limit") Integer limit);

    //使用免费会议列表
    @FormUrlEncoded
    @POST("api/zoom/getFreeMeetList")
    Observable<String> getFreeMeetList(@Header("token") String token, @Field("isvipzoom") Integer isvipzoom);

    //获取我的会议
    @FormUrlEncoded
    @POST("api/zoom/getMeetByUid")
    Observable<String> getMeetByUid(@Header("token") String token, @Field("uid") Integer uid);

    //获取我的会议Tab列表
    @FormUrlEncoded
    @POST("api/zoom/getMeetByZoomtab")
    Observable<String> getMeetByZoomtab(@Header("token") String token, @Field("zoomtab") String zoomtab);

    //记录发起会议成员信息
    @FormUrlEncoded
    @POST("api/zoom/detail/put")
    Observable<String> put(@Header("token") String token, @Field("uid") Integer uid, @Field("zoomId") Integer zoomId);

    //记录参与会议信息
    @FormUrlEncoded
    @POST("api/zoom/detail/writeJoinLog")
    Observable<String> writeJoinLog(@Header("token") String token, @Field("username") String username, @Field("zoomId") Integer zoomId);

    //写入会议反馈信息
    @FormUrlEncoded
    @POST("api/zoom/create/zoomFeedback")
    Observable<String> zoomFeedback(@Header("token") String token, @Field("uid") Integer uid, @Field("zoomId") Integer zoomId, @Field("message") String message);

    //获取会议结束后会议历史信息
    @GET("api/zoom/getEndHistory")
    Observable<String> getEndHistory(@Header("token") String token, @Query("zoomId") Integer zoomId);

    //提交至服务器被邀请的人员数据
    @FormUrlEncoded
    @POST("api/zoom/inviteUserList")
    Observable<String> inviteUserList(@Header("token") String token, @Field("id") Integer id, @Field("uid") Integer uid, @Field("list") String list);

    //通过 id 获取单个会议信息
    @FormUrlEncoded
    @POST("api/zoom/getMeetById")
    Observable<String> getMeetById(@Header("token") String token, @Field("id") Integer id);

    //通过 zoomid 获取单个会议信息
    @FormUrlEncoded
    @POST("api/zoom/getMeetByZoomid")
    Observable<String> getMeetByZoomid(@Header("token") String token, @Field("zoomid") String zoomid);


    //更新会议当前信息
    @FormUrlEncoded
    @POST("api/zoom/updateCurrentInfo")
    Observable<String> updatecurrentinfo(@Header("token") String token, @Field("id") Integer id);

    //记录所有参加会议者id
    @FormUrlEncoded
    @POST("api/zoom/history/addMeetJoin")
    Observable<String> addMeetJoin(@Header("token") String token, @Field("zoomId") Integer zoomId, @Field("hostId") Integer hostId, @Field("joinId") String joinId);

}
