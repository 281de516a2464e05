package com.syritor.fxw.baseapplication.addresscenter.http.resultdata;

import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Address-book and friend requests. Each call takes the login token and reports the raw response
 * text through resultCallback. The lifecycleProvider lets the caller tie the request to its own
 * lifecycle. Some names differ from AddressService: searchGroupList maps to searchGroup there.
 * Argument shapes vary between similar calls. pendencyFriendDelete takes one toAccount string,
 * while friendList takes a List. labelCreate takes a list of names, while labelEdit takes a single
 * name. labelEdit also takes a friend list, while friendLabelEdit takes just an id plus label
 * names. friendAll pages with getCount and startIndex. friendResponse passes action as an int.
 * getInfobase takes uid as an int, while getImAgent takes the whole request body as a String.
 */
public interface IAddressResult {

    //检查手机通信录的用户列表
    void checkPhoneBook(String token, ArrayList<SystemContactBean> systemContactBeanList, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //通过手机号添加好友
    void addFriendByPhone(String token, String phone,String source , String remark, String wording, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //添加好友
    void friendAdd(String token, String toAccount,String source , String wording, String remark, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //用户信息基础
    void getInfobase(String token,String imAccount, int uid, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //获取 imAgent
    void getImAgent(String token, String body, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //通过好友昵称搜索好友
    void searchFrogUser(String token, String frogUser, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //群聊列表
    void searchGroupList(String token, String search, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //通过手机号发送短信
    void sendSysMsgByPhone(String token, Object extras,String from,String msgType,List<String> phoneList, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //好友申请确认
    void friendResponse(String token, int action,String accId, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //好友申请列表
    void pendencyList(String token, String maxLimited, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //好友申请删除
    void pendencyFriendDelete(String token, String toAccount, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //好友列表
    void friendList(String token, List<String> accountArr, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //判断是否是好友
    void isFriend(String token, String account, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //所有好友
    void friendAll(String token, int getCount,int startIndex, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //获取信息
    void friendCheck(String token, String account, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //删除好友
    void friendDelete(String token, String account,int deleteBoth, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //修改备注
    void friendRemark(String token, String account,String remark, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //修改标签
    void labelEdit(String token, String id,String name,List<String> friendArr, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //根据标签获取联系人列表信息
    void labelFriend(String token, String labelId, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //标签列表
    void labelList(String token, String model, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //添加新标签
    void labelCreate(String token, List<String> name,List<String> friendArr, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //删除好友标签
    void labelDelete(String token, List<String> idList, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //修改标签下的好友列表接口
    void friendLabelEdit(String token, String id,List<String> groupNameList, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

    //获取标签下的好友列表接口
    void friendLabelList(String token, String id, IResultCallback<String> resultCallback, LifecycleProvider lifecycleProvider);

}
