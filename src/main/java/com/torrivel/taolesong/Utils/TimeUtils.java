/*
 * Formats and shifts dates as text using SimpleDateFormat in the default time zone and locale.
 */
package com.torrivel.taolesong.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 获取现在时间，格式 yyyy-MM-dd
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 得到一个时间延后或前移几天的时间，date 格式 yyyy-MM-dd，days 为天数
     */
    public static String getNextDay(String date, String days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            // A date that cannot be parsed is returned unchanged.
            return date;
        }
        // Surrounding spaces in days are trimmed, and a non-numeric value throws
        // NumberFormatException; negative values move backwards, and month and year boundaries
        // carry over.
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days.trim()));
        return format.format(calendar.getTime());
    }

    /**
     * 按格式显示时间，seconds 为 unix 秒
     */
    public static String formatData(String dataFormat, long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat(dataFormat).format(new Date(seconds * 1000L));
    }
}
