package com.syritor.fxw.baseapplication.base.util;

import java.util.Locale;

/**
 * 取排序用的首字母
 */
public class GetCountryNameSort {

    /**
     * 排序键(拼音或名字)的首字母, 转大写; 不是 A-Z 时为 "#", 键为空时返回 null
     * 例: "zhangsan" 得 "Z", "123" 得 "#"
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }
}
