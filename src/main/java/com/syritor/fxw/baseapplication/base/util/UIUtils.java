/*
 * Static helpers built on the application context from BaseApplication, so they can be called
 * without an Activity, except where one is passed in.
 */
package com.syritor.fxw.baseapplication.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.base.common.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 界面相关的工具方法
 */
public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static void showTip(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 当前版本名
     */
    public static String getVerCode() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 3 dip is 4.5
        // + 0.5 = 5 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按格式解析时间文字, 返回毫秒; 解析失败返回 0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // A null date throws NullPointerException inside parse, so it also returns 0, which
            // cannot be told apart from the epoch itself.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 去掉非法字符: 只留下文字、数字和空白
     */
    public static String stringFilter1(String str) {
        // \p{L} keeps letters of any script, including Chinese, and \p{N} keeps digits; for
        // example "a_b!c 1" becomes "abc 1". A null str throws.
        return str.replaceAll("[^\\p{L}\\p{N}\\s]", "");
    }

    public static void hideIputKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
