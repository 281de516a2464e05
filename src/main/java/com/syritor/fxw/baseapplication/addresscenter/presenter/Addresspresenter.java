/*
 * Turns address-book screen actions into repository calls and hands parsed replies to a view. Each
 * public method first calls checkNetWork; without a network the view gets the fixed "网络不可用"
 * message through onError, and the repository is not called. Otherwise the method passes its
 * arguments, an IResultCallback and lifecycleProvider to AddressRepositiry, then parses the JSON
 * reply with Gson into the bean type for that call. Most methods send the bean to onMeetResult
 * only when its code is 0 and send its msg to onError otherwise. pendencyList also pushes an
 * unread count to AddressManger.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.CommonLabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.ContactBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.GroupInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelFriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.LabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.NewApplyBean;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.base.http.IResultCallback;
import com.syritor.fxw.baseapplication.base.http.model.AddressBean;
import com.syritor.fxw.baseapplication.base.http.model.FriendContactBean;
import com.syritor.fxw.baseapplication.base.presenter.BasePresenter;
import com.syritor.fxw.baseapplication.base.util.NetWorkUtils;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;
import com.tencent.imsdk.TIMManager;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址簿p层接口
 */

public class Addresspresenter extends BasePresenter<AddressView> {

    /**
     * Performs every network request; this presenter only builds the callbacks that parse and
     * route the replies.
     */
    private AddressRepositiry addressRepositiry;

    /**
     * context and lifecycleProvider are fields of BasePresenter assigned here. checkNetWork reads
     * context, and every repository call receives lifecycleProvider as its last argument.
     */
    public Addresspresenter(Context context, AddressRepositiry addressRepositiry, LifecycleProvider lifecycleProvider) {
        this.context = context;
        this.addressRepositiry = addressRepositiry;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * @param token       登录token
     * @param keyword     搜索关键字
     * @param addressView
     */
    public void searchFrogUser(String token, String keyword, final AddressView addressView) {
        // When this is false, the method ends with the unavailable message sent to onError and no
        // request is made; the same guard opens every public method below.
        if (checkNetWork()) {
            addressRepositiry.searchFrogUser(token, keyword, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The reply is parsed as ContactBean. Code 0 is the only success value: for
                    // example, code 0 sends the bean to onMeetResult, while code 1 sends the
                    // server's msg to onError.
                    ContactBean commonBaseBean = new Gson().fromJson(response, ContactBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    // Transport failures and server-side failures both reach the view through
                    // onError, so the view sees one error path for both.
                    addressView.onError(error);
                }

                // onFinish is empty here, so this request shows no loading state; only friendAll
                // calls showLoading and hideLoading.
                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * Same flow as searchFrogUser with the same token and keyword arguments, but the reply is
     * parsed as GroupInfoBean before the code 0 check.
     */
    public void searchGroupList(String token, String keyword, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.searchGroupList(token, keyword, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    GroupInfoBean commonBaseBean = new Gson().fromJson(response, GroupInfoBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * Sends the device contact list as given. The parsed FriendContactBean goes to onMeetResult
     * with no code check, so the view receives replies whatever their code.
     */
    public void checkPhoneBook(String token, ArrayList<SystemContactBean> systemContacts, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.checkPhoneBook(token, systemContacts, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    FriendContactBean data = new Gson().fromJson(response, FriendContactBean.class);
                    addressView.onMeetResult(data);
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * The arguments go to the repository in the order phone, source, remark, wording. friendAdd
     * takes wording before remark, so callers must check which of the two they are calling.
     */
    public void addFriendByPhone(String token, String phone, String source, String remark, String wording, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.addFriendByPhone(token, phone, source, remark, wording, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Success is decided by code 0 in a BaseBean, the same rule used by
                    // labelCreate, labelDelete, friendLabelEdit, friendAdd, friendRemark and
                    // friendDelete.
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 发送短信邀请
     *
     * @param token
     * @param phoneContacts
     * @param fromAccount
     * @param content
     * @param phones
     * @param addressView
     */
    public void sendSysMsgByPhone(String token, Object phoneContacts, String fromAccount, String content, List<String> phones, final AddressView addressView) {
        // phoneContacts is typed Object and goes to the repository unchanged, as do fromAccount,
        // content and the phones list.
        if (checkNetWork()) {
            addressRepositiry.sendSysMsgByPhone(token, phoneContacts, fromAccount, content, phones, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The AddressBean reaches onMeetResult whatever its code, so this view
                    // callback has no failure branch.
                    AddressBean commonBaseBean = new Gson().fromJson(response, AddressBean.class);
                    addressView.onMeetResult(commonBaseBean);
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 标签创建
     *
     * @param token
     * @param labels
     * @param friends
     * @param addressView
     */
    public void labelCreate(String token, List<String> labels, List<String> friends, final AddressView addressView) {
        // labels and friends go to the repository as given; nothing here checks whether either
        // list is empty or null.
        if (checkNetWork()) {
            addressRepositiry.labelCreate(token, labels, friends, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 标签删除
     *
     * @param token
     * @param labels
     * @param addressView
     */
    public void labelDelete(String token, List<String> labels, final AddressView addressView) {
        // The labels list is passed through unchanged; the reply is a BaseBean and only code 0
        // counts as success.
        if (checkNetWork()) {
            addressRepositiry.labelDelete(token, labels, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * @param token
     * @param labelid
     * @param label
     * @param friend
     * @param addressView
     */
    public void labelEdit(String token, String labelid, String label, List<String> friend, final AddressView addressView) {
        // Unlike labelCreate and labelDelete, the reply is parsed as AddressBean, but the same
        // code 0 rule decides between onMeetResult and onError.
        if (checkNetWork()) {
            addressRepositiry.labelEdit(token, labelid, label, friend, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    AddressBean commonBaseBean = new Gson().fromJson(response, AddressBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 标签列表和公用标签列表
     *
     * @param token       登录token
     * @param model       用户标签列表“1”，其他为公用标签列表
     * @param addressView
     */
    public void labelList(String token, final String model, final AddressView addressView) {
        // model chooses both the list that is requested and the parse type used on success, so the
        // view gets a bean whose type matches the request.
        if (checkNetWork()) {
            addressRepositiry.labelList(token, model, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // model must be non-null, since equals is called on it. A value of "1" parses
                    // LabelListBean; any other value, such as "2", parses CommonLabelListBean.
                    if (model.equals("1")) {
                        LabelListBean labelListBean = new Gson().fromJson(response, LabelListBean.class);
                        if (labelListBean.getCode() == 0) {
                            addressView.onMeetResult(labelListBean);
                        } else {
                            addressView.onError(labelListBean.getMsg());
                        }
                    } else {
                        // The local variable has the same name as its type; after this line,
                        // CommonLabelListBean in this block refers to the object, not the class.
                        CommonLabelListBean CommonLabelListBean = new Gson().fromJson(response, CommonLabelListBean.class);
                        if (CommonLabelListBean.getCode() == 0) {
                            addressView.onMeetResult(CommonLabelListBean);
                        } else {
                            addressView.onError(CommonLabelListBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 获取指定标签下的好友列表
     *
     * @param token       登录token
     * @param lableid     标签id
     * @param addressView
     */
    public void labelFriend(String token, String lableid, final AddressView addressView) {
        // Sends one label id and parses the reply as LabelFriendListBean; code 0 sends the list to
        // the view, and any other code sends msg.
        if (checkNetWork()) {
            addressRepositiry.labelFriend(token, lableid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    LabelFriendListBean commonBaseBean = new Gson().fromJson(response, LabelFriendListBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }

                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }

    }

    /**
     * 获取某个好友所属标签列表
     *
     * @param token       登录token
     * @param friendid    好友的id
     * @param addressView
     */
    public void friendLabelList(String token, String friendid, final AddressView addressView) {
        // Reuses CommonLabelListBean, the same type labelList uses for a model other than "1", so
        // the view can handle both replies the same way.
        if (checkNetWork()) {
            addressRepositiry.friendLabelList(token, friendid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    CommonLabelListBean CommonLabelListBean = new Gson().fromJson(response, CommonLabelListBean.class);
                    if (CommonLabelListBean.getCode() == 0) {
                        addressView.onMeetResult(CommonLabelListBean);
                    } else {
                        addressView.onError(CommonLabelListBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 修改好友所属标签列表
     *
     * @param token
     * @param friendid
     * @param labelid
     * @param addressView
     */
    public void friendLabelEdit(String token, String friendid, List<String> labelid, final AddressView addressView) {
        // The friend id and the list of label ids go to the repository unchanged; the reply is a
        // BaseBean checked for code 0.
        if (checkNetWork()) {
            addressRepositiry.friendLabelEdit(token, friendid, labelid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 好友添加
     *
     * @param token
     * @param friendid
     * @param source
     * @param wording
     * @param remark
     * @param addressView
     */
    public void friendAdd(String token, String friendid, String source, String wording, String remark, final AddressView addressView) {
        // Sends friendid, source, wording and remark in that order, and routes the BaseBean by its
        // code.
        if (checkNetWork()) {
            addressRepositiry.friendAdd(token, friendid, source, wording, remark, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 待定好友列表
     *
     * @param token
     * @param maxLimited  最多取回的申请条数
     * @param addressView
     */
    public void pendencyList(String token, String maxLimited, final AddressView addressView) {
        // The unread count computed here is the only value this class sends to AddressManger, so
        // calling this method also refreshes every registered watcher.
        if (checkNetWork()) {
            // maxLimited is sent as given, so the unread count worked out below covers only the
            // items returned, at most maxLimited of them.
            addressRepositiry.pendencyList(token, maxLimited, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The parsed NewApplyBean carries both the result code and the pending items
                    // that the unread rule below reads.
                    NewApplyBean newApplyBean = new Gson().fromJson(response, NewApplyBean.class);
                    if (newApplyBean.getCode() == 0) {
                        // Unread count rule: with at least one pending item, the stored
                        // "newapplyid" is compared with the login user followed by the first
                        // item's toAccount. A match means the latest request was seen and the
                        // count is 0. Otherwise the count is the number of items returned. For
                        // example, with 3 items whose first toAccount differs from the stored
                        // value, watchers get 3.
                        if (newApplyBean != null && newApplyBean.getData().getPendencyItem() != null &&
                                newApplyBean.getData().getPendencyItem().size() > 0) {
                            // 最新一条申请已看过时不再显示未读数
                            if (SPUtil.getInstance().get(UIUtils.getContext(),"newapplyid","").equals(TIMManager.getInstance().getLoginUser() +
                                    newApplyBean.getData().getPendencyItem().get(0).getToAccount())) {
                                AddressManger.getInstance().updateUnreadTotal(0);
                            } else {
                                // The count is the number of items returned, not a server total,
                                // so it is at most maxLimited.
                                AddressManger.getInstance().updateUnreadTotal(newApplyBean.getData().getPendencyItem().size());
                            }
                        } else {
                            // No items, or a missing item list, means there is nothing unread, so
                            // watchers are set to 0.
                            AddressManger.getInstance().updateUnreadTotal(0);
                        }
                        // The watchers are updated before the view gets the bean, so any watcher
                        // already shows the new count when the list reaches the view.
                        addressView.onMeetResult(newApplyBean);
                    } else {
                        // A nonzero code leaves the watchers' last count in place; only the view
                        // hears of the failure.
                        addressView.onError(newApplyBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 好友审核
     *
     * @param token
     * @param action
     * @param fromUserId  申请人Id即toAccount
     * @param addressView
     */
    public void friendResponse(String token, int action, String fromUserId, final AddressView addressView) {
        if (checkNetWork()) {
            // action and fromUserId go to the repository unchanged. The AddressBean reaches the view
            // without a code check, and a failed request goes to onError.
            addressRepositiry.friendResponse(token, action, fromUserId, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    AddressBean addressBean = new Gson().fromJson(response, AddressBean.class);
                    addressView.onMeetResult(addressBean);

                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 删除待定申请
     *
     * @param token
     * @param toAccount   申请人账号
     * @param addressView
     */
    public void pendencyFriendDelete(String token, String toAccount, final AddressView addressView) {
        // The AddressBean goes to the view with no code check. The unread count in AddressManger
        // is not changed here; a later pendencyList call recomputes it.
        if (checkNetWork()) {
            addressRepositiry.pendencyFriendDelete(token, toAccount, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    AddressBean addressBean = new Gson().fromJson(response, AddressBean.class);
                    addressView.onMeetResult(addressBean);
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 判断用户是否是好友
     *
     * @param token       登录token
     * @param toAccount   账户
     * @param addressView
     */
    public void isFriend(String token, final String toAccount, final FriendView addressView) {
        // Reports to a FriendView rather than an AddressView. toAccount is final because the
        // anonymous callback captures it.
        if (checkNetWork()) {
            addressRepositiry.isFriend(token, toAccount, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean addressBean = new Gson().fromJson(response, BaseBean.class);
                    if (addressBean.getCode() == 0) {
                        // On code 0 the view receives the toAccount string that was asked about
                        // rather than the parsed bean, so it learns which account the answer is
                        // for.
                        addressView.onMeetResult(toAccount);
                    } else {
                        addressView.onError(addressBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * Sends one friend id and passes the AddressBean to the view whatever its code.
     */
    public void friendCheck(String token, String friendid, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.friendCheck(token, friendid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    AddressBean addressBean = new Gson().fromJson(response, AddressBean.class);
                    addressView.onMeetResult(addressBean);
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 获取好友列表
     *
     * @param token       登录token
     * @param addressView
     */
    public void friendAll(String token, int getCount, int startIndex, final AddressView addressView) {
        if (checkNetWork()) {
            // showLoading runs only after the network check passes, so an offline call shows an
            // error and never a loader.
            addressView.showLoading();
            // getCount and startIndex go to the repository unchanged; nothing here checks their
            // range.
            addressRepositiry.friendAll(token, getCount, startIndex, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    FriendListBean friendsBean = new Gson().fromJson(response, FriendListBean.class);
                    if (friendsBean.getCode() == 0) {
                        addressView.onMeetResult(friendsBean);
                    } else {
                        addressView.onError(friendsBean.getMsg());
                    }
                    // hideLoading runs after the result or error is delivered, so the view hides
                    // the loader once it has the outcome.
                    addressView.hideLoading();
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                    addressView.hideLoading();
                }

                @Override
                public void onFinish() {
                    // If the repository also calls onFinish after onSuccess or onError, the view
                    // gets hideLoading twice for one request, so hideLoading must tolerate
                    // repeated calls.
                    addressView.hideLoading();
                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * Sends the list of friend ids and passes the AddressBean to onMeetResult whatever its code.
     */
    public void friendList(String token, List<String> friends, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.friendList(token, friends, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    AddressBean addressBean = new Gson().fromJson(response, AddressBean.class);
                    addressView.onMeetResult(addressBean);
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 好友备注
     *
     * @param token       登录token
     * @param friendid    好友的Id
     * @param remark      备注
     * @param addressView
     */
    public void friendRemark(String token, String friendid, String remark, final AddressView addressView) {
        // friendid and remark go to the repository as given; code 0 in the BaseBean sends it to
        // the view, and any other code sends msg.
        if (checkNetWork()) {
            addressRepositiry.friendRemark(token, friendid, remark, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }


    /**
     * 删除某个好友
     *
     * @param token       登录token
     * @param friendid    好友id
     * @param deleteboth  删除方式
     * @param addressView
     */
    public void friendDelete(String token, String friendid, int deleteboth, final AddressView addressView) {
        // deleteboth is passed as an int with no range check here; the reply is routed by the
        // BaseBean code.
        if (checkNetWork()) {
            addressRepositiry.friendDelete(token, friendid, deleteboth, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    BaseBean commonBaseBean = new Gson().fromJson(response, BaseBean.class);
                    if (commonBaseBean.getCode() == 0) {
                        addressView.onMeetResult(commonBaseBean);
                    } else {
                        addressView.onError(commonBaseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * @param token
     * @param userId
     * @param uid
     * @param addressView
     */
    public void getInfobase(String token, String userId, int uid, final AddressView addressView) {
        // Sends both userId and uid unchanged. A reply with code 0 reaches the view as a
        // FriendInfoBean; any other code sends msg.
        if (checkNetWork()) {
            addressRepositiry.getInfobase(token, userId, uid, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    FriendInfoBean friendInfoBean = new Gson().fromJson(response, FriendInfoBean.class);
                    if (friendInfoBean.getCode() == 0) {
                        addressView.onMeetResult(friendInfoBean);
                    } else {
                        addressView.onError(friendInfoBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * 获取客服Id
     *
     * @param token
     * @param body
     * @param addressView
     */
    public void getImAgent(String token, String body, final AddressView addressView) {
        if (checkNetWork()) {
            addressRepositiry.getImAgent(token, body, new IResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The reply is parsed as BaseBean only to read code and msg. On success the
                    // view gets the raw response string and must parse any further fields itself.
                    BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                    if (baseBean.getCode() == 0) {
                        addressView.onMeetResult(response);
                    } else {
                        addressView.onError(baseBean.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    addressView.onError(error);
                }

                @Override
                public void onFinish() {

                }
            }, lifecycleProvider);
        } else {
            addressView.onError("网络不可用");
        }
    }

    /**
     * Returns exactly what NetWorkUtils.isNetWorkAvailable reports for the stored context; the
     * guard at the top of each public method calls it once.
     */
    @Override
    protected boolean checkNetWork() {
        if (NetWorkUtils.isNetWorkAvailable(context)) {
            return true;
        } else {
            return false;
        }

    }
}
