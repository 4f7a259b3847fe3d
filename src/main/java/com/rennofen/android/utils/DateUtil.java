package com.rennofen.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Millisecond time stamps as text. The methods declare ParseException, which every caller handles.
 */
public class DateUtil {

    public static String stamp2Str(long stamp) throws ParseException {
        return stamp2ymd(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String stamp2ymd(long stamp) throws ParseException {
        return stamp2ymd(stamp, "yyyy-MM-dd");
    }

    public static String stamp2ymd(long stamp, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }
}
