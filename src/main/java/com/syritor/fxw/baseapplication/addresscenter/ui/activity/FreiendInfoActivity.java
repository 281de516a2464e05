/*
 * Profile screen that hosts a PersonalInfoFragment in f_content and passes the launching intent's
 * extras to it unchanged as its arguments.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.PersonalInfoFragment;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 用户资料页: 带 "INTENT_DATA"(identifier), 可带 "uid"、"remark", 交给 PersonalInfoFragment
 */
public class FreiendInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freiend_info);
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second one.
        if (savedInstanceState == null) {
            PersonalInfoFragment fragment = new PersonalInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.f_content, fragment).commit();
        }
    }
}
