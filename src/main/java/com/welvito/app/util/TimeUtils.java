package com.welvito.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具
 */
public class TimeUtils {

    /**
     * A time in epoch milliseconds, such as "1420070400000", becomes "2015-01-01 08:00" (local
     * time). Any other text, already a date, is shown as it is; null gives "".
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        if (time.matches("\\d{10,}")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        }
        return time;
    }
}
