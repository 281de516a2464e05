/*
 * Checks for 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
 */
package com.syritor.fxw.baseapplication.base.util;

import android.text.TextUtils;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * 11位大陆手机号
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
