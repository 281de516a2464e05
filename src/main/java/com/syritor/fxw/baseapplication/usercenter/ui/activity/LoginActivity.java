/*
 * Signs a user in with a phone number and password, then chains several presenter calls before
 * opening MainActivity. A successful login stores the token in onLoginResult and starts two
 * branches. One is a device report whose callbacks ignore the outcome. The other is getInfo on the
 * shared infoView, which stores the user, then requests the identifier, then the user signature,
 * and finally logs into the IM SDK through TIMManager. After IM login it enables offline push and
 * registers a push token chosen by manufacturer. The userSign field carries the identifier from
 * one step to the next, and the password field is filtered to ASCII letters and digits as it is
 * typed.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.http.model.TokenResponse;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.StringUtils;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.ui.activity.MainActivity;
import com.syritor.fxw.baseapplication.usercenter.bean.response.UserSign;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.umeng.message.PushAgent;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {

    ImageView tvLoginReturn;
    TextView tvPhone, tvForget, tvSwitchLogin;
    Button btnNewLoginLogin;
    EditText etNewLoginPhone, etNewLoginPassword;
    ImageView imgNewLoginClean;
    UserSign userSign;
    ImageView imEye, imDelete;
    TextView tvHint;
    private boolean pwdVisibility;//明文密文标志位

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        tvLoginReturn = (ImageView) findViewById(R.id.im_return);
        etNewLoginPhone = (EditText) findViewById(R.id.et_number);
        imgNewLoginClean = (ImageView) findViewById(R.id.im_delete);
        etNewLoginPassword = (EditText) findViewById(R.id.et_pwd_2);
        btnNewLoginLogin = (Button) findViewById(R.id.btn_login);
        tvSwitchLogin = (TextView) findViewById(R.id.tv_switch_login);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvForget = (TextView) findViewById(R.id.tv_forget);
        imEye = (ImageView) findViewById(R.id.im_eye_2);
        imDelete = (ImageView) findViewById(R.id.im_delete_2);
        btnNewLoginLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvSwitchLogin.setOnClickListener(this);
        imDelete.setOnClickListener(this);
        imEye.setOnClickListener(this);
        imgNewLoginClean.setOnClickListener(this);
        // Strips every character outside a-z, A-Z and 0-9, trims the result, and rewrites the
        // field only when something changed. The equality check stops setText from triggering
        // afterTextChanged again and again. For example, 'ab#1' becomes 'ab1' with the cursor at
        // position 3.
        etNewLoginPassword.addTextChangedListener(new TextWatcher() {
            String str;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                String stringg = etNewLoginPassword.getText().toString();
                Matcher m = p.matcher(stringg);
                str = m.replaceAll("").trim();
                if (!stringg.equals(str)) {
                    etNewLoginPassword.setText(str);
                    etNewLoginPassword.setSelection(str.length());
                }
            }
        });
    }

    @Override
    public void onLoginResult(Object o) {
        SPUtil.getInstance().putToken((TokenResponse) o);
        mPresenter.getInfo(SPUtil.getInstance().getToken().getToken(), infoView);
        // Sends the device serial, a model:release string and a fixed 0; its callbacks discard the
        // outcome, so this call never affects the sign-in chain.
        mPresenter.loginfo(SPUtil.getInstance().getToken().getToken(),Build.SERIAL,Build.MODEL+":"+Build.VERSION.RELEASE, 0, new LoginView() {
            @Override
            public void onLoginResult(Object o) {

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showLoading() {

            }
        });


    }

    @Override
    public void onError(String s) {
        super.onError(s);
        UIUtils.showTip(s);
    }

    /**
     * One InfoView instance is reused for getInfo, getIdentifier and getUserSig, so each success
     * method starts the next step: user info, then identifier, then signature. Its onError hides
     * the activity's loading indicator and shows the message, which ends the chain at whichever
     * step failed.
     */
    InfoView infoView = new InfoView() {
        @Override
        public void onLoginResult(Object o) {
            SPUtil.getInstance().putUser((UserBean) o);
            mPresenter.getIdentifier(SPUtil.getInstance().getToken().getToken(), SPUtil.getInstance().getUser().getUid(), infoView);
        }

        @Override
        public void onError(String s) {
            LoginActivity.this.hideLoading();
            UIUtils.showTip(s);
        }

        @Override
        public void getUserSigSuccess(Object o) {
            UserSign userSig = (UserSign) o;
            // Needs userSign to have been set by getIdentifierSuccess. The chain guarantees this,
            // because getUserSig is called only from that method.
            onRecvUserSig(userSign.getIdentifier(), userSig.getUserSig());
        }

        @Override
        public void getIdentifierSuccess(Object o) {
            userSign = (UserSign) o;
            mPresenter.getUserSig(SPUtil.getInstance().getToken().getToken(), infoView);

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void showLoading() {

        }
    };

    /**
     * Logs into the IM SDK with the identifier and signature. On failure it hides loading and
     * shows the SDK's message; on success it sets up offline push before navigating.
     */
    private void onRecvUserSig(String identifier, String userSig) {
        TIMManager.getInstance().login(
                identifier, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String err) {
                        Log.d("123", "login failed. code: " + code + " errmsg: " + err);
                        hideLoading();
                        UIUtils.showTip(err);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("123", "login succ");
                        //登录成功,设置推送
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        settings.setEnabled(true);
                        TIMManager.getInstance().setOfflinePushSettings(settings);
                        // Chooses a push id and the stored regId by manufacturer name, or by the
                        // brand check, in that order. Any other device gets id 0 and a null token.
                        // The numeric ids are passed unchanged.
                        String manufacturer = Build.MANUFACTURER;
                        TIMOfflinePushToken token = null;
                        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                            token = new TIMOfflinePushToken(5720, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                            token = new TIMOfflinePushToken(5726, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        } else if (MzSystemUtils.isBrandMeizu(LoginActivity.this)) {
                            token = new TIMOfflinePushToken(5730, (String) SPUtil.getInstance().get(UIUtils.getContext(), "regId", ""));
                        }else{
                            token = new TIMOfflinePushToken(0, null);
                        }
                        // The token registration result is only logged; navigation goes ahead
                        // without waiting for it.
                        TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.d("123", desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.d("123", "Push succ");
                            }
                        });
                        hideLoading();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);

                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks, in order, for an empty phone, an empty password, then the phone format via
        // StringUtils.isPhone. Only when all pass does it show loading and call login, with this
        // activity as the callback and the push registration id included.
        if (id == R.id.btn_login) {
            if (TextUtils.isEmpty(etNewLoginPhone.getText().toString().trim())) {
                UIUtils.showTip("请输入手机号");
            } else if (TextUtils.isEmpty(etNewLoginPassword.getText().toString().trim())) {
                UIUtils.showTip("请输入密码");
            } else if (!StringUtils.isPhone(etNewLoginPhone.getText().toString().trim())) {
                UIUtils.showTip( "请输入正确的手机号");
            } else {
                showLoading();
                mPresenter.login(etNewLoginPhone.getText().toString(), etNewLoginPassword.getText().toString(), PushAgent.getInstance(this).getRegistrationId(), this);
            }
        }
        if (id == R.id.tv_forget) {
            startActivity(new Intent(this, ForgetActivity.class));
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        }
        if (id == R.id.tv_switch_login) {
            startActivity(new Intent(this, PhoneLoginActivity.class));
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        }
        if(id==R.id.im_delete){
            etNewLoginPhone.setText("");
        }
        if(id==R.id.im_delete_2){
            etNewLoginPassword.setText("");
        }
        // pwdVisibility tracks the current mode. Each tap flips it, swaps the icon and input type,
        // and moves the cursor back to the end after the change. im_return is tested as the else
        // of this check, so a tap on it finishes the activity.
        if (id == R.id.im_eye_2) {
            //切换明文/密文显示
            if (pwdVisibility) {
                pwdVisibility = false;
                imEye.setImageResource(R.mipmap.im_eye_off);
                //密码隐藏
                etNewLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                //保持光标在结尾
                etNewLoginPassword.setSelection(etNewLoginPassword.getText().toString().length());

            } else {
                pwdVisibility = true;
                imEye.setImageResource(R.mipmap.im_eye_on);
                etNewLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etNewLoginPassword.setSelection(etNewLoginPassword.getText().toString().length());
            }
        } else if (id == R.id.im_return) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a result with request code 12 and RESULT_OK, reads the countryNumber extra from the
        // returned bundle and shows it in tvPhone.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Bundle myBundle = data.getExtras();
            String countryName = myBundle.getString("countryName");
            String countryNumber = myBundle.getString("countryNumber");
            tvPhone.setText(countryNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
