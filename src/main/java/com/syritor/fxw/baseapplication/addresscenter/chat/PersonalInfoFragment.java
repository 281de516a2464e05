/*
 * Displays a user's profile and handles the actions offered on it. Each time the fragment resumes,
 * it asks the presenter for the user's info using the stored token, chat id and uid. The result
 * arrives in onMeetResult, which fills the panel and wires its click events. Those events chain
 * further presenter calls, each with its own anonymous callback: opening a chat only if the user
 * is still a friend, adding or deleting a friend, and editing the remark, whose new value comes
 * back through onActivityResult. Every error callback that gets a message containing 重新登录 clears
 * the stored login, resets FriendManager and returns to the login screen.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.api.infos.PersonalInfoPanelEvent;
import com.syritor.fxw.baseapplication.addresscenter.chat.c2c.model.C2CChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.c2c.view.PersonalInfoPanel;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.UIKitRequest;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.UIKitRequestDispatcher;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.RemarkLabelActivity;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.tencent.imsdk.TIMManager;

/**
 * 用户信息
 */

public class PersonalInfoFragment extends BaseMvpFragment<Addresspresenter> implements AddressView {

    private View mBaseView;
    private PersonalInfoPanel infoPanel;
    private String chatId, remark;
    private int uid;
    private boolean isFriendrex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.info_fragment_personal, container, false);
        Bundle bundle = getArguments();
        chatId = bundle.getString("INTENT_DATA");
        // uid is an int here, defaulting to 0 when the argument is missing. It is sent as a string
        // later when a chat is opened.
        uid = bundle.getInt("uid", 0);
        initView();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume rather than once, so returning from another
        // screen reloads it. mPresenter is created in initView, so onCreateView must have run
        // before this.
        mPresenter.getInfobase(SPUtil.getInstance().getToken().getToken(), chatId, uid, this);
    }

    private void initView() {
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        infoPanel = mBaseView.findViewById(R.id.personal_info_panel);
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    public int[] getChildViewIds() {
        return new int[0];
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int getRootViewId() {
        return 0;
    }

    @Override
    public void onMeetResult(Object data) {
        // The result is cast without a check, so the presenter must deliver a FriendInfoBean on
        // this path.
        FriendInfoBean friendInfoBean = (FriendInfoBean) data;
        // The panel is set up again on each result, before the profile data, name and click
        // handler are applied.
        infoPanel.initDefault();
        infoPanel.initPersonalInfo(friendInfoBean.getData());
        // The shown name is the remark stored in FriendManager for this identifier, or the server
        // nickname when that remark is null. For example, a null remark and nick "A" shows "A".
        infoPanel.setName(FriendManager.getInstance().getFriendinfo(friendInfoBean.getData().getIdentifier()).getRemark() != null ? FriendManager.getInstance().getFriendinfo(friendInfoBean.getData().getIdentifier()).getRemark() : friendInfoBean.getData().getNick());
        infoPanel.setPersonalInfoPanelEvent(new PersonalInfoPanelEvent() {
            @Override
            public void onAddToBlackListClick(FriendInfoBean.DataBean info) {

            }

            @Override
            public void onBackClick() {
                getActivity().finish();
            }

            @Override
            public void onBottomButtonClick(boolean isForbidRead, final FriendInfoBean.DataBean info) {
                // Re-fetches the profile instead of relying on the one already shown, so a
                // friendship removed since loading still blocks the chat. The chat is started with
                // uid converted to a string, such as 0 becoming "0".
                mPresenter.getInfobase(SPUtil.getInstance().getToken().getToken(), chatId, uid, new AddressView() {
                    @Override
                    public void onMeetResult(Object data) {
                        if (((FriendInfoBean) data).getData().isIsFriend()) {
                            ChatActivity.startC2CChat(getContext(), info.getIdentifier(), uid + "");
                        } else
                            UIUtils.showTip("你还不是他的好友");
                    }


                    @Override
                    public void onError(String msg) {
                        // Same re-login handling as the fragment's own onError, but with no super
                        // call.
                        if (msg.contains("重新登录")) {
                            SPUtil.getInstance().clearToken();
                            SPUtil.getInstance().clearUser();
                            FriendManager.getInstance().destroyFriend();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                        UIUtils.showTip(msg);
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });
            }

            @Override
            public void onAddFriendClick(FriendInfoBean.DataBean info) {
                // Adding yourself is refused locally, with no request sent, by comparing against
                // the user logged into the IM SDK.
                if (!info.getIdentifier().equals(TIMManager.getInstance().getLoginUser())) {
                    // The add request sends the literal Android and two empty strings along with
                    // the target identifier. On success the screen closes.
                    mPresenter.friendAdd(SPUtil.getInstance().getToken().getToken(), info.getIdentifier(), "Android", "", "", new AddressView() {
                        @Override
                        public void onMeetResult(Object data) {
                            UIUtils.showTip("添加成功");
                            getActivity().finish();
                        }

                        @Override
                        public void onError(String msg) {
                            if (msg.contains("重新登录")) {
                                SPUtil.getInstance().clearToken();
                                SPUtil.getInstance().clearUser();
                                FriendManager.getInstance().destroyFriend();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                            }
                            UIUtils.showTip(msg);
                        }

                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }
                    });
                } else {
                    UIUtils.showTip("不能添加自己为好友");
                }

            }

            @Override
            public void onDelFriendClick(final FriendInfoBean.DataBean info) {

                // Deletion takes two steps: isFriend is checked first, and only its success path
                // calls friendDelete with the value 1.
                mPresenter.isFriend(SPUtil.getInstance().getToken().getToken(), info.getIdentifier(), new FriendView() {
                    @Override
                    public void onMeetResult(Object data) {
                        mPresenter.friendDelete(SPUtil.getInstance().getToken().getToken(), info.getIdentifier(), 1, new AddressView() {
                            @Override
                            public void onMeetResult(Object result) {
                                UIUtils.showTip("删除成功");
                                //给会话界面发送 删除消息
                                UIKitRequest request = new UIKitRequest();
                                // The c2cdelete request to model_session carries the removed
                                // identifier to the conversation side. The open C2C chat is then
                                // destroyed before the activity finishes.
                                request.setModel("model_session");
                                request.setAction("c2cdelete");
                                request.setRequest(info.getIdentifier());
                                UIKitRequestDispatcher.getInstance().dispatchRequest(request);
                                //销毁当前对话
                                C2CChatManager.getInstance().destroyC2CChat();
                                getActivity().finish();
                            }

                            @Override
                            public void onError(String msg) {
                                if (msg.contains("重新登录")) {
                                    SPUtil.getInstance().clearToken();
                                    SPUtil.getInstance().clearUser();
                                    FriendManager.getInstance().destroyFriend();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                }
                                UIUtils.showTip(msg);
                            }

                            @Override
                            public void showLoading() {

                            }

                            @Override
                            public void hideLoading() {

                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        if (msg.contains("重新登录")) {
                            SPUtil.getInstance().clearToken();
                            SPUtil.getInstance().clearUser();
                            FriendManager.getInstance().destroyFriend();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                        // When the friend check fails, the same session removal and chat teardown
                        // run as after a successful delete. The conversation is therefore cleared
                        // whether or not the friendship still existed.
                        UIUtils.showTip("他不是你的好友");
                        //给会话界面发送 删除消息
                        UIKitRequest request = new UIKitRequest();
                        request.setModel("model_session");
                        request.setAction("c2cdelete");
                        request.setRequest(info.getIdentifier());
                        UIKitRequestDispatcher.getInstance().dispatchRequest(request);
                        //销毁当前对话
                        C2CChatManager.getInstance().destroyC2CChat();
                        getActivity().finish();
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });
            }

            @Override
            public void onSetRemarkClick(final FriendInfoBean.DataBean info) {
                // Opens the remark editor with request code 1, passing the identifier and the name
                // worked out by the same remark-or-nickname rule. The edited value returns through
                // onActivityResult.
                startActivityForResult(new Intent(getContext(), RemarkLabelActivity.class).putExtra("identifier", info.getIdentifier()).putExtra("remark", FriendManager.getInstance().getFriendinfo(friendInfoBean.getData().getIdentifier()).getRemark() != null ? FriendManager.getInstance().getFriendinfo(friendInfoBean.getData().getIdentifier()).getRemark() : friendInfoBean.getData().getNick()), 1);

            }

        });
    }

    /**
     * Callback that records in isFriendrex whether an isFriend check succeeded. Its error path
     * also applies the re-login handling before setting the flag to false.
     */
    FriendView friendView = new FriendView() {
        @Override
        public void onMeetResult(Object data) {
            isFriendrex = true;
        }
        @Override
        public void onError(String msg) {
            if (msg.contains("重新登录")) {
                SPUtil.getInstance().clearToken();
                SPUtil.getInstance().clearUser();
                FriendManager.getInstance().destroyFriend();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
            isFriendrex = false;
        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }
    };

    @Override
    public void onError(String msg) {
        // super.onError runs first. A message containing 重新登录 then clears the stored token and
        // user, resets FriendManager, opens LoginActivity and finishes this activity. The tip is
        // shown in every case.
        super.onError(msg);
        if (msg.contains("重新登录")) {
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        UIUtils.showTip(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a saved remark, and other codes leave the name unchanged.
        // The new remark is shown directly, with no refetch.
        if (resultCode == 2) {
            remark = data.getStringExtra("remark");
            infoPanel.setName(remark);
        }
    }

}
