/*
 * Collects a new password twice and submits it through Loginpresenter.setPwd. Each field has a
 * TextWatcher that strips every character other than ASCII letters and digits, and shows a tick
 * image while the length is between 6 and 18. Those ticks are the only validity state: the next
 * button reads their visibility instead of checking the text again. Eye buttons switch each field
 * between masked and visible input. On success onLoginResult moves on to InfoCompleteActivity;
 * failures are shown as tips.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.PwdView;

import java.util.regex.Pattern;

public class SetPwdActivity extends BaseMvpActivity<Loginpresenter> implements PwdView, View.OnClickListener {

    private EditText etPwd, etPwd2;
    private ImageView imReturn, imDelete, imDelete2, imEye, imEye2, imOk, imOk2;
    private Button btnNext;
    /**
     * False means the matching field shows masked text. Both start false, so the first tap on an
     * eye button reveals the password.
     */
    private boolean pwdVisibility, pwd2Visibility;
    private String mobile;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read only when present; otherwise mobile and key stay null.
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getStringExtra("mobile");
            key = getIntent().getStringExtra("key");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        imReturn = findViewById(R.id.im_return);
        imDelete = findViewById(R.id.im_delete);
        imDelete2 = findViewById(R.id.im_delete_2);
        imEye = findViewById(R.id.im_eye);
        imEye2 = findViewById(R.id.im_eye_2);
        imOk = findViewById(R.id.im_ok);
        imOk2 = findViewById(R.id.im_ok_2);
        etPwd = findViewById(R.id.et_pwd);
        etPwd2 = findViewById(R.id.et_pwd_2);
        btnNext = findViewById(R.id.btn_next);
        imReturn.setOnClickListener(this::onClick);
        imDelete.setOnClickListener(this::onClick);
        imDelete2.setOnClickListener(this::onClick);
        imEye.setOnClickListener(this::onClick);
        imEye2.setOnClickListener(this::onClick);
        btnNext.setOnClickListener(this::onClick);
        // Both ticks start hidden, so the next button refuses to submit until each field has
        // passed the length check at least once.
        imOk.setVisibility(View.GONE);
        imOk2.setVisibility(View.GONE);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editable1 = etPwd.getText().toString();
                // keep only letters and digits
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable1).replaceAll("").trim();
                // setText fires this watcher again. On that second pass the text is already clean,
                // so this branch is skipped and the recursion stops after one level. For example,
                // typing "#" after "ab12" gives "ab12#", which is reset to "ab12" with the cursor
                // at 4.
                if (!editable1.equals(str)) {
                    etPwd.setText(str);
                    //设置新的光标所在位置
                    etPwd.setSelection(str.length());
                }

                // The tick follows the cleaned length. At 5 characters it is hidden, from 6
                // through 18 it is shown, and at 19 it is hidden again.
                if (etPwd.getText().toString().length() >= 6 && etPwd.getText().toString().length() <= 18) {
                    imOk.setVisibility(View.VISIBLE);
                } else {
                    imOk.setVisibility(View.GONE);

                }
            }
        });
        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editable1 = etPwd2.getText().toString();
                // keep only letters and digits
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable1).replaceAll("").trim();
                if (!editable1.equals(str)) {
                    etPwd2.setText(str);
                    //设置新的光标所在位置
                    etPwd2.setSelection(str.length());
                }
                // Same rule for the confirmation field, which drives imOk2.
                if (etPwd2.getText().toString().length() >= 6 && etPwd2.getText().toString().length() <= 18) {
                    imOk2.setVisibility(View.VISIBLE);
                } else {
                    imOk2.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_return:
                finish();
                break;
            case R.id.im_delete:
                etPwd.setText("");
                break;
            case R.id.im_delete_2:
                etPwd2.setText("");
                break;
            case R.id.im_eye:
                // Toggles between masked and visible input and swaps the icon to match. Changing
                // the input type can move the cursor, so setSelection puts it back after the last
                // character.
                if (pwdVisibility) {
                    pwdVisibility = false;
                    imEye.setImageResource(R.mipmap.im_eye_off);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPwd.setSelection(etPwd.getText().toString().length());
                } else {
                    pwdVisibility = true;
                    imEye.setImageResource(R.mipmap.im_eye_on);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPwd.setSelection(etPwd.getText().toString().length());
                }


                break;
            case R.id.im_eye_2:
                // Same toggle for the confirmation field, using its own flag and icon.
                if (pwd2Visibility) {
                    pwd2Visibility = false;
                    imEye2.setImageResource(R.mipmap.im_eye_off);
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPwd2.setSelection(etPwd2.getText().toString().length());
                } else {
                    pwd2Visibility = true;
                    imEye2.setImageResource(R.mipmap.im_eye_on);
                    etPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPwd2.setSelection(etPwd2.getText().toString().length());
                }

                break;
            case R.id.btn_next:

                // The checks run in order: the first field's tick, then the confirmation field's
                // tick, then equality of the trimmed texts. Both failed length checks show the
                // same tip. Only when all three pass is setPwd called, with the stored token and
                // uid, and this activity receives the reply.
                if (imOk.getVisibility() == View.VISIBLE) {
                    if (imOk2.getVisibility() == View.VISIBLE) {
                        if (etPwd.getText().toString().trim().equals(etPwd2.getText().toString().trim())) {
                            mPresenter.setPwd(SPUtil.getInstance().getToken().getToken(),
                                    SPUtil.getInstance().getUser().getUid(), etPwd.getText().toString().trim(), this);
                        } else {
                            UIUtils.showTip("两次密码不一致");
                        }
                    } else {
                        UIUtils.showTip("请输入6到18位的密码");
                    }
                } else {
                    UIUtils.showTip("请输入6到18位的密码");
                }


                break;
        }

    }

    @Override
    public void onLoginResult(Object o) {
        // Success opens InfoCompleteActivity with a slide transition and finishes this activity,
        // so pressing back does not return to the password form.
        startActivity(new Intent(this,InfoCompleteActivity.class));
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        finish();
    }

    @Override
    public void onError(String s) {
        // The base class handles the error first, then the message is shown as a tip.
        super.onError(s);
        UIUtils.showTip(s);
    }
}
