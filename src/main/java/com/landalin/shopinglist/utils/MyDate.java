package com.landalin.shopinglist.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts by format code: 1 is a list's date ("17 December 2026"), 3 the short date in an
 * automatic list name ("17.12.2026").
 */
public class MyDate {

    public static String convertDate(long millis, int format) {
        String pattern = (format == 1) ? "d MMMM yyyy" : "dd.MM.yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getNowDate(int format) {
        return convertDate(System.currentTimeMillis(), format);
    }
}
