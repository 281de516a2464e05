/*
 * Plays a Lottie animation while deciding where to send the user at startup. With a stored user,
 * it runs a chain of presenter calls through infoView: user info, then the IM identifier, then the
 * user signature, then IM login through TIMManager. On success it registers a push token and
 * starts handler polling that opens MainActivity or SplashActivity once the animation stops.
 * Without a stored user, the animation's end decides between SplashActivity and LoginActivity.
 * setUserConfig registers the IM listeners before that chain begins. Errors reported to infoView
 * and IM login errors lead to LoginActivity.
 */
package com.syritor.fxw.baseapplication.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.BaseUIKitConfigs;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionManager;
import com.syritor.fxw.baseapplication.usercenter.bean.response.UserSign;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Locale;

public class LaucherActivity extends BaseMvpActivity<Loginpresenter> {


    private String tag = "123";
    LottieAnimationView lottieLike;
    UserSign userSign;
    Loginpresenter mPresenter;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the activity, so
     * handleMessage runs on that thread and can start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 1 is a poll. While the animation still runs, the handler
            // re-posts 1 after a second; once it has stopped, it posts 0 a second later. For
            // example, if the animation stops 2.5 s after the first 1, the checks at 0, 1 and 2 s
            // see it running, the check at 3 s posts 0, and navigation runs at 4 s.
            if (msg.what == 1) {
                if (lottieLike.isAnimating()) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                hideLoading();
                // Here "isfirst" defaults to true, so a missing key goes to MainActivity; only a
                // stored false sends the user to SplashActivity.
                if (! ((boolean) SPUtil.getInstance().get(LaucherActivity.this,"isfirst",true))){
                    startActivity(new Intent(LaucherActivity.this, SplashActivity.class));
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                    finish();
                }else{
                        Intent intent = new Intent(LaucherActivity.this, MainActivity.class);
                        // The launch intent's "type" chooses which extras are copied to
                        // MainActivity. An absent, empty or unrecognised type starts MainActivity
                        // with none of them.
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                            if (getIntent().getStringExtra("type").equals("url"))
                                intent.putExtra("type", getIntent().getStringExtra("type")).putExtra
                                        ("name", getIntent().getStringExtra("name")).putExtra("url",
                                        getIntent().getStringExtra("url"));
                            else if (getIntent().getStringExtra("type").equals("go_meetFeedBack")) {
                                // zoomId and zoomNum are read as ints, defaulting to 0 when
                                // absent, and passed on under the same keys.
                                intent.putExtra("type", getIntent().getStringExtra("type")).putExtra
                                        ("zoomName", getIntent().getStringExtra("zoomName")).putExtra
                                        ("zoomId", getIntent().getIntExtra("zoomId", 0)).putExtra
                                        ("zoomNum", getIntent().getIntExtra("zoomNum", 0));
                            } else if (getIntent().getStringExtra("type").equals("go_my_zoom")) {
                                intent.putExtra("type", getIntent().getStringExtra("type"));
                            } else if (getIntent().getStringExtra("type").equals("go_zoom")) {
                                intent.putExtra("type", getIntent().getStringExtra("type"));
                                // Unlike the meeting feedback branch, this id travels as a string
                                // under the lower-case key "zoomid".
                                intent.putExtra("zoomid", getIntent().getStringExtra("zoomid"));
                            }
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                        finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_laucher;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        // lottieLike is assigned only here, and both the handler and onResume dereference it, so
        // they depend on init having run first.
        lottieLike = findViewById(R.id.lottie_likeanim);
        lottieLike.playAnimation();
        // Listeners are set before the first IM login in this class, which happens only at the end
        // of the presenter chain started below.
        setUserConfig();
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        if (SPUtil.getInstance().getUser() != null) {
            showLoading();
            mPresenter.getInfo(SPUtil.getInstance().getToken().getToken(), infoView);
            // Runs alongside the info chain and reports the device serial plus the model and OS
            // release joined by a colon. Errors containing "重新登录" clear the session and open
            // LoginActivity; other errors are only shown as a tip.
            mPresenter.loginfo(SPUtil.getInstance().getToken().getToken(), Build.SERIAL, Build.MODEL + ":" + Build.VERSION.RELEASE, 0, new LoginView() {
                @Override
                public void showLoading() {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void onLoginResult(Object bean) {

                }

                @Override
                public void onError(String msg) {
                    if (msg.contains("重新登录")) {
                        SPUtil.getInstance().clearToken();
                        SPUtil.getInstance().clearUser();
                        FriendManager.getInstance().destroyFriend();
                        startActivity(new Intent(LaucherActivity.this, LoginActivity.class));
                        finish();
                    }
                    UIUtils.showTip(msg);
                }
            });
        } else {
            // Without a stored user nothing is fetched, and navigation waits for the animation's
            // end callback instead of the handler.
            lottieLike.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Here "isfirst" defaults to false, unlike in the handler, so a missing key
                    // leads to SplashActivity and a stored true leads to LoginActivity.
                    if(!(boolean) SPUtil.getInstance().get(LaucherActivity.this,"isfirst",false)){
                        startActivity(new Intent(LaucherActivity.this, SplashActivity.class));
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                        finish();
                    }else{
                        startActivity(new Intent(LaucherActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                        finish();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the animation on resume also lengthens the handler's wait, since the handler
        // polls isAnimating.
        if (!lottieLike.isAnimating()) {
            lottieLike.playAnimation();
        }
    }


    private void onRecvUserSig(String identifier, String userSig) {
        // The identifier and the signature come from the two presenter responses collected through
        // infoView.
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed IM login ends startup on the login screen; stored token and user are
                // left as they are.
                Log.d("123", "login failed. code: " + code + " errmsg: " + desc);
                startActivity(new Intent(LaucherActivity.this, LoginActivity.class));
                finish();
                UIUtils.showTip(desc);
            }

            @Override
            public void onSuccess() {
                Log.d("123", "login succ");
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                String manufacturer = Build.MANUFACTURER;
                TIMOfflinePushToken token;
                // Lower-casing with Locale.ENGLISH keeps the match independent of the device
                // locale. The branches are tried in order, and the last vendor is detected by
                // MzSystemUtils rather than the manufacturer string. Each matched branch pairs its
                // own numeric ID with the id stored under "regId" (empty if missing). Any other
                // device gets 0 and a null token.
                if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                    token = new TIMOfflinePushToken(5720L, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                    token = new TIMOfflinePushToken(5726L, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                } else if (MzSystemUtils.isBrandMeizu(LaucherActivity.this)) {
                    token = new TIMOfflinePushToken(5730L, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                } else {
                    token = new TIMOfflinePushToken(0L, null);
                }
                // A failed push token registration is only logged and shown. The message that
                // starts navigation is sent without waiting for this callback, so the failure does
                // not stop it.
                TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.d("123", s);
                        UIUtils.showTip(s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("123", "Push succ");
                    }
                });
                // Navigation for a signed-in user starts only here, after IM login succeeds; an IM
                // login error goes to the login screen instead.
                handler.sendEmptyMessage(1);
            }
        });
    }


    // Static, so that it holds no launcher. Returning false leaves the messages available to any
    // other message listener.
    private static final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Messages are forwarded only when a UI kit event listener is configured; otherwise
            // this listener does nothing with them.
            if (BaseUIKitConfigs.getDefaultConfigs().getIMEventListener() != null) {
                BaseUIKitConfigs.getDefaultConfigs().getIMEventListener().onNewMessages(msgs);
            }
            return false;
        }
    };

    //设置IM用户配置及各类监听
    private void setUserConfig() {
        //初始化config对象
        TIMUserConfig userConfig = new TIMUserConfig()

                //设置用户状态变更事件监听器
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //被其他终端踢下线
                        Log.i(tag, "onForceOffline");
                        // Both status callbacks open DialogActivity with a title other than
                        // "会议反馈". That gives its confirm dialog, whose button logs out and returns
                        // to the login screen.
                        Intent intent = new Intent(UIUtils.getContext(), DialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("title", "异常退出");
                        intent.putExtra("msg", "您的账户在已经在其他地方登录");
                        startActivity(intent);
                    }

                    @Override
                    public void onUserSigExpired() {
                        //用户签名过期
                        Log.i(tag, "onUserSigExpired");
                        Intent intent = new Intent(UIUtils.getContext(), DialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("title", "用户签名过期");
                        intent.putExtra("msg", "账户名密码过期");
                        startActivity(intent);
                    }
                })

                //设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    // Connection changes are only logged; nothing here reacts to a disconnect.
                    @Override
                    public void onConnected() {
                        Log.i(tag, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(tag, "onDisconnected");

                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(tag, "onWifiNeedAuth");

                    }
                })

                //设置群组事件监听器
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        // Group tips reach the UI kit only when its event listener is set.
                        if (BaseUIKitConfigs.getDefaultConfigs().getIMEventListener() != null) {
                            BaseUIKitConfigs.getDefaultConfigs().getIMEventListener().onGroupTipsEvent(elem);
                        }
                    }
                });

        //设置会话刷新监听器
        userConfig.setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                // SessionManager always receives the refreshed conversations, while the UI kit
                // listener gets them only when one is set.
                SessionManager.getInstance().onRefreshConversation(conversations);
                if (BaseUIKitConfigs.getDefaultConfigs().getIMEventListener() != null) {
                    BaseUIKitConfigs.getDefaultConfigs().getIMEventListener().onRefreshConversation(conversations);
                }

            }
        });

        // Held once for the process, as the launcher may be created again while the app lives.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().addMessageListener(messageListener);

        TIMGroupSettings groupSettings = new TIMGroupSettings();

        TIMGroupSettings.Options options = new TIMGroupSettings.Options();
        options.addCustomTag("Tag_GP_AddRole");
        groupSettings.setGroupInfoOptions(options);

        // A new Options object is made for member info, so the group info options keep only
        // "Tag_GP_AddRole".
        options = new TIMGroupSettings.Options();
        options.addCustomTag("look_info");
        groupSettings.setMemberInfoOptions(options);
        userConfig.setGroupSettings(groupSettings);

        // The extension wraps userConfig, so the listeners and group settings above reach
        // TIMManager through it, with read receipts turned on.
        TIMUserConfigMsgExt configMsgExt = new TIMUserConfigMsgExt(userConfig);
        configMsgExt.enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(configMsgExt);

    }

    /**
     * Callbacks arrive in sequence: onLoginResult after getInfo, getIdentifierSuccess after
     * getIdentifier, and getUserSigSuccess after getUserSig. Each success starts the next request
     * with the stored token.
     */
    InfoView infoView = new InfoView() {
        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onLoginResult(Object bean) {
            // The fetched user is stored before getIdentifier is called, because that call reads
            // the uid back from SPUtil.
            SPUtil.getInstance().putUser((UserBean) bean);
            mPresenter.getIdentifier(SPUtil.getInstance().getToken().getToken(), SPUtil.getInstance().getUser().getUid(), infoView);
        }

        @Override
        public void onError(String msg) {
            // Any failure of the startup chain ends on the login screen; a message asking to log
            // in again also ends the session.
            if (msg.contains("重新登录")) {
                SPUtil.getInstance().clearToken();
                SPUtil.getInstance().clearUser();
                FriendManager.getInstance().destroyFriend();
            }
            startActivity(new Intent(LaucherActivity.this, LoginActivity.class));
            finish();
            UIUtils.showTip(msg);
        }

        @Override
        public void getUserSigSuccess(Object user) {
            UserSign userSign = (UserSign) user;
            // The identifier comes from the field set in getIdentifierSuccess and the signature
            // from this response, so this step must follow that one.
            LaucherActivity.this.onRecvUserSig(LaucherActivity.this.userSign.getIdentifier
                    (), userSign.getUserSig());
        }


        @Override
        public void getIdentifierSuccess(Object userSign) {
            // Kept in the field because the identifier is still needed after the next request
            // responds.
            LaucherActivity.this.userSign = (UserSign) userSign;
            mPresenter.getUserSig(SPUtil.getInstance().getToken().getToken(), infoView);
        }
    };
}
