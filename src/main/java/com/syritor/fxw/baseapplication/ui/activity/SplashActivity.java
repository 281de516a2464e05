/*
 * Guide screen that marks isfirst as true as soon as it is created, so the flag is set even if the
 * user leaves without tapping start. The start button opens LoginActivity with a slide animation
 * and finishes this screen.
 */
package com.syritor.fxw.baseapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

/**
 * 首次启动的引导页: 记下已看过引导 (isfirst), 然后进入登录
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SPUtil.getInstance().put(this, "isfirst", true);
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            // Must follow startActivity to apply the slide to this transition.
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
            // Finishing removes the guide from the back stack, so back from login does not return
            // here.
            finish();
        });
    }
}
