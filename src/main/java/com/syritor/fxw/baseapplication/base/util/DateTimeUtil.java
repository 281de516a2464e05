/*
 * Turns a millisecond timestamp into the relative or dated text shown in lists. It compares the
 * calendar fields of the timestamp, of now, and of now minus one day, in the default time zone.
 */
package com.syritor.fxw.baseapplication.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间显示格式
 */
public class DateTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 把毫秒时间戳转成列表里显示的时间: 1分钟内为"刚刚", 1小时内为"N分钟前", 当天为"N小时前",
     * 昨天为"昨天", 今年内为"MM-dd", 更早为"yyyy-MM-dd". showTime 为 true 时, 昨天及更早的日期后再加" HH:mm"
     * 例: 当天 3 小时前得 "3小时前"; 去年 5 月 1 日 8 点且 showTime 为 true 得 "2025-05-01 08:00"
     */
    public static String getTimeFormatText(long timeStamp, boolean showTime) {
        long now = System.currentTimeMillis();
        long diff = now - timeStamp;
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeStamp);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);

        boolean sameYear = target.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        boolean sameDay = sameYear && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        // Going back one DAY_OF_YEAR also rolls the year, so on January 1 the previous December 31
        // still counts as yesterday.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = target.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);

        // 未来的时间(如时钟偏差)按当天处理
        if (sameDay || diff < 0) {
            // A future timestamp has a negative diff, so it always lands on "刚刚". Example: a diff
            // of 150000 ms is under an hour, and 150000 / 60000 gives "2分钟前".
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        // Example: 23:00 the day before, seen at 01:00, gives "昨天 23:00" with showTime, though
        // only two hours have passed.
        String time = showTime ? " " + format(timeStamp, "HH:mm") : "";
        if (isYesterday) {
            return "昨天" + time;
        }
        if (sameYear) {
            return format(timeStamp, "MM-dd") + time;
        }
        return format(timeStamp, "yyyy-MM-dd") + time;
    }

    private static String format(long timeStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }
}
