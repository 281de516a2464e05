/*
 * Declares the address-book and friend HTTP endpoints as a Retrofit interface. Every method sends
 * a POST with the login token in a "token" header and a caller-built RequestBody. Each returns an
 * Observable<String> carrying the raw response text, so any parsing happens in the caller. With
 * Retrofit's RxJava adapter, a request is only sent when its Observable is subscribed. Paths sit
 * under api/im/v1 and are split between the sns/friend, sns/pendency, friend/label and
 * friend/group branches. The group-list call is named searchGroup here.
 */
package com.syritor.fxw.baseapplication.addresscenter.http.service;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit generates the implementation, so each method needs its HTTP annotation and a return
 * type that the configured call adapter and converter can produce. A String result needs a
 * converter that yields plain text.
 */
public interface AddressService {

    /**
     * Root against which the relative paths resolve. Retrofit rejects a base URL without a
     * trailing slash. The paths must not start with a slash, or they replace the root's own path.
     */
    public static final String BASE_URL = "https://service.example/";

    //检查手机通信录的用户列表
    @POST("api/im/v1/checkPhoneBook")
    Observable<String> checkPhoneBook(@Header("token")String token, @Body RequestBody body);

    //通过手机号添加好友
    @POST("api/im/v1/addFriendByPhone")
    Observable<String> addFriendByPhone(@Header("token")String token, @Body RequestBody body);

    //添加好友
    @POST("api/im/v1/sns/friend/add")
    Observable<String> friendAdd(@Header("token")String token, @Body RequestBody body);

    //用户信息基础
    @POST("api/im/v1/profile/get/base")
    Observable<String> getInfobase(@Header("token")String token, @Body RequestBody body);

    //获取 imAgent
    @POST("api/im/v1/imAgent")
    Observable<String> getImAgent(@Header("token")String token, @Body RequestBody body);

    //通过好友昵称搜索好友
    @POST("api/im/v1/searchFrogUser")
    Observable<String> searchFrogUser(@Header("token")String token, @Body RequestBody body);

    //群聊列表
    @POST("api/im/v1/group/list")
    Observable<String> searchGroup(@Header("token")String token, @Body RequestBody body);

    //通过手机号发送短信
    @POST("api/im/v1/sendSysMsgByPhone")
    Observable<String> sendSysMsgByPhone(@Header("token")String token, @Body RequestBody body);

    //好友申请确认
    @POST("api/im/v1/sns/friend/response")
    Observable<String> friendResponse(@Header("token")String token, @Body RequestBody body);

    //好友申请列表
    @POST("api/im/v1/sns/pendency/get/in")
    Observable<String> pendencyList(@Header("token")String token, @Body RequestBody body);

    //好友申请删除
    @POST("api/im/v1/sns/pendency/delete/in")
    Observable<String> pendencyFriendDelete(@Header("token")String token, @Body RequestBody body);

    //好友列表
    @POST("api/im/v1/sns/friend/list")
    Observable<String> friendList(@Header("token")String token, @Body RequestBody body);

    //判断是否是好友
    @POST("api/im/v1/isFriend")
    Observable<String> isFriend(@Header("token")String token, @Body RequestBody body);

    //所有好友
    @POST("api/im/v1/sns/friend/all")
    Observable<String> friendAll(@Header("token")String token, @Body RequestBody body);

    //获取信息
    @POST("api/im/v1/sns/friend/check")
    Observable<String> friendCheck(@Header("token")String token, @Body RequestBody body);

    //删除好友
    @POST("api/im/v1/sns/friend/delete")
    Observable<String> friendDelete(@Header("token")String token, @Body RequestBody body);

    //修改备注
    @POST("api/im/v1/sns/friend/edit/remark")
    Observable<String> friendRemark(@Header("token")String token, @Body RequestBody body);

    //根据标签获取联系人列表信息
    @POST("api/im/v1/friend/group/friend")
    Observable<String> labelFriend(@Header("token")String token, @Body RequestBody body);

    //标签列表
    @POST("api/im/v1/friend/label/list")
    Observable<String> labelList(@Header("token")String token, @Body RequestBody body);

    //添加新标签
    @POST("api/im/v1/friend/label/create")
    Observable<String> labelCreate(@Header("token")String token, @Body RequestBody body);

    //删除好友标签
    @POST("api/im/v1/friend/label/delete")
    Observable<String> labelDelete(@Header("token")String token, @Body RequestBody body);

    //修改标签下的好友列表接口
    @POST("api/im/v1/friend/group/edit")
    Observable<String> friendLabelEdit(@Header("token")String token, @Body RequestBody body);

    //获取标签下的好友列表接口
    @POST("api/im/v1/friend/group/list")
    Observable<String> friendLabelList(@Header("token")String token, @Body RequestBody body);

    //修改标签
    @POST("api/im/v1/friend/label/edit")
    Observable<String> labelEdit(@Header("token")String token, @Body RequestBody body);

}
