package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 群资料页 (由群组的工作补全; 这里只为群聊标题栏能打开它)
 */
public class GroupManagerActivity extends BaseActivity {
}
