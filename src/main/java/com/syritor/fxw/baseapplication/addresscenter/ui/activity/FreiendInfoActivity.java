package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 好友资料页 (由通讯录的工作补全; 这里只为聊天标题栏能打开它)
 */
public class FreiendInfoActivity extends BaseActivity {
}
