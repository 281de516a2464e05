/*
 * Lets the user pick a sex with two radio buttons and save it. init preselects a button from the
 * stored user. OK sends the choice through Loginpresenter.updateInfo along with the stored token,
 * uid and username. On success, the anonymous InfoView writes the same value into the stored
 * UserBean and closes the screen. Throughout, 1 stands for the woman button and 0 for anything
 * else.
 */
package com.syritor.fxw.baseapplication.usercenter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.http.model.UserBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.usercenter.http.repository.LoginRepositiry;
import com.syritor.fxw.baseapplication.usercenter.presenter.Loginpresenter;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.InfoView;
import com.syritor.fxw.baseapplication.usercenter.presenter.view.LoginView;

public class SetSexActivity extends BaseMvpActivity<Loginpresenter> implements LoginView, View.OnClickListener {

    private RadioButton ckWoman, ckMan;
    private TextView tvOk;
    private ImageView imReturn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_sex;
    }

    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        // The presenter receives this activity as its LoginView. The update call in onClick passes
        // its own InfoView, so its reply lands there rather than in this class's onLoginResult.
        mPresenter = new Loginpresenter(this, LoginRepositiry.newInstance(), this);
        ckWoman = findViewById(R.id.ck_sex_woman);
        ckMan = findViewById(R.id.ck_sex_man);
        imReturn = findViewById(R.id.im_return);
        tvOk = findViewById(R.id.tv_ok);
        imReturn.setOnClickListener(this::onClick);
        tvOk.setOnClickListener(this::onClick);
        // A stored 0 preselects the man button and a stored 1 the woman button. For any other
        // value neither button is set here. If OK is pressed with nothing checked, 0 is sent.
        if (SPUtil.getInstance().getUser().getSex() == 0) {
            ckMan.setChecked(true);
        } else if (SPUtil.getInstance().getUser().getSex() == 1) {
            ckWoman.setChecked(true);
        }
    }

    @Override
    public void onLoginResult(Object o) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_return:
                finish();
                break;
            case R.id.tv_ok:
                // The sex argument depends only on the woman button: 1 when it is checked,
                // otherwise 0. Token, uid and username come from the stored user, so the request
                // leaves the nickname as it is.
                mPresenter.updateInfo(SPUtil.getInstance().getToken().getToken(), ckWoman.isChecked() ? 1 : 0,
                        "", SPUtil.getInstance().getUser().getUid(), SPUtil.getInstance().getUser().getUsername(), new InfoView() {


                            @Override
                            public void onLoginResult(Object o) {
                                UIUtils.showTip("更新成功");
                                UserBean userBean = SPUtil.getInstance().getUser();
                                // The value is computed again from the buttons at reply time
                                // rather than captured when sending. With the selection unchanged
                                // it equals what was sent, and the updated user is then saved back
                                // through SPUtil before the screen closes.
                                userBean.setSex(ckWoman.isChecked() ? 1 : 0);
                                SPUtil.getInstance().putUser(userBean);
                                finish();
                            }

                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void getIdentifierSuccess(Object o) {

                            }

                            @Override
                            public void getUserSigSuccess(Object o) {

                            }

                            @Override
                            public void showLoading() {

                            }

                            @Override
                            public void hideLoading() {

                            }
                        });
                break;
        }
    }
}
