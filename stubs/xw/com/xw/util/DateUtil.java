package com.xw.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the xw DateUtil: date strings to and from times, in the given pattern.
 */
public final class DateUtil {

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {}

    /** 时间字符串转毫秒，无法解析时为 0 */
    public static long str2Long(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String convertLongToString(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** date（为空时取今天）前后相隔 days 天的日期 */
    public static String getSpaceDate(Date date, int days, String format) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return convertLongToString(calendar.getTimeInMillis(), format);
    }

    /** date1 是否早于 date2 */
    public static boolean compareDate(String date1, String date2, String format) {
        return str2Long(date1, format) < str2Long(date2, format);
    }
}
