package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 好友资料页
 */
public class FreiendInfoActivity extends BaseActivity {
}
