/*
 * Handles the first step of phone-number sign-in. A valid number triggers a verification-code
 * request through the login presenter, and on success the code-entry screen opens with that
 * number. The send button is enabled only while the field holds non-blank text, and the number's
 * format is checked again on tap. Other controls clear the field, close the screen, open the
 * agreement pages in the web view, switch to the other login screen, or take a country code from
 * an activity result.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.util.StringUtils;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.VerificateView;

public class PhoneLoginActivity extends BaseMvpActivity<Loginpresenter> implements VerificateView, View.OnClickListener {

    ImageView imReturn;
    RelativeLayout rlWatch;
    TextView tvUserAgreement;
    TextView tvPrivacyAgreement;
    TextView tvPhone;
    EditText etNumber;
    ImageView imDelete;
    Button btnKey;
    TextView tvSwitchLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void init() {
        // The presenter is built before any listener is attached, so a tap on the send button
        // cannot reach a null mPresenter.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(),this);
        imReturn = (ImageView) findViewById(R.id.im_return);
        rlWatch = (RelativeLayout) findViewById(R.id.rl_watch);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvPrivacyAgreement = (TextView) findViewById(R.id.tv_privacy_agreement);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etNumber = (EditText) findViewById(R.id.et_number);
        imDelete = (ImageView) findViewById(R.id.im_delete);
        btnKey = (Button) findViewById(R.id.btn_key);
        tvSwitchLogin = (TextView) findViewById(R.id.tv_switch_login);

        // All seven views share the activity's onClick, which dispatches on the view id.
        tvPrivacyAgreement.setOnClickListener(PhoneLoginActivity.this::onClick);
        tvSwitchLogin.setOnClickListener(PhoneLoginActivity.this::onClick);
        tvUserAgreement.setOnClickListener(PhoneLoginActivity.this::onClick);
        imDelete.setOnClickListener(PhoneLoginActivity.this::onClick);
        imReturn.setOnClickListener(PhoneLoginActivity.this::onClick);
        btnKey.setOnClickListener(PhoneLoginActivity.this::onClick);
        tvPhone.setOnClickListener(PhoneLoginActivity.this::onClick);

        // The button starts disabled because the field is empty at first; the watcher below keeps
        // its enabled state and background in step with the text.
        btnKey.setEnabled(false);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone keep the button disabled. Any other content
                // enables it even before the number is valid, because the format check waits for
                // the tap.
                if (!s.toString().trim().isEmpty()) {
                    btnKey.setEnabled(true);
                    btnKey.setBackgroundResource(R.drawable.gradient_64d0e7_67e7e2);
                } else {
                    btnKey.setEnabled(false);
                    btnKey.setBackgroundResource(R.drawable.gray_radius_5);
                }
            }
        });
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_delete:
                etNumber.setText("");
                break;
            case R.id.im_return:
                finish();
                break;
            case R.id.tv_privacy_agreement:
                startActivity(new Intent(this,PrivateWebView.class).putExtra("url","https://www.meeting-app.example/h5/privacyAgreement.html").putExtra("name","隐私政策"));
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this,PrivateWebView.class).putExtra("url","https://www.meeting-app.example/h5/userAgreement.html").putExtra("name","会议通用户协议"));
                break;
            case R.id.tv_switch_login:
                startActivity(new Intent(this, LoginActivity.class));
                // The transition is set right after starting the login screen, and finish removes
                // this screen so Back does not return to it.
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
                finish();
                break;
            case R.id.btn_key:
                // isPhone checks the same trimmed text that is sent, and showLoading is paired
                // with hideLoading in onLoginResult.
                if (StringUtils.isPhone(etNumber.getText().toString().trim())){
                    showLoading();
                    mPresenter.getVerification(etNumber.getText().toString().trim(),this);
                }else {
                    UIUtils.showTip("请输入正确的手机号");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 carries a chosen country, and only countryNumber is used, shown in
        // tvPhone. On RESULT_OK, data and its extras must not be null.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String countryName = bundle.getString("countryName");
                String countryNumber = bundle.getString("countryNumber");

                tvPhone.setText(countryNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginResult(Object object) {
        hideLoading();
        // The number is read from the field again when the result arrives, so the code-entry
        // screen gets whatever the field holds at that moment.
        startActivity(new Intent(this,VerificationInputActivity.class).putExtra("mobile",etNumber.getText().toString().trim()));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public void onError(String info) {
        // After the base handling, the error message is shown as a tip.
        super.onError(info);
        UIUtils.showTip(info);
    }
}
