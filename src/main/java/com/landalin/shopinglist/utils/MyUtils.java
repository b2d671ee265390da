package com.landalin.shopinglist.utils;

import android.content.Context;
import android.content.Intent;

import java.text.NumberFormat;
import java.util.Locale;

public class MyUtils {

    /**
     * Sends the text to an app the user picks from the chooser.
     */
    public static void shareWith(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * The currency symbol of the app's locale, for example "$" for en_US.
     */
    public static String getCurrency(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return NumberFormat.getCurrencyInstance(locale).getCurrency().getSymbol(locale);
    }

    /**
     * mode is the position in auto_item_names_array: 0 first letter capital ("Milk"), 1 all
     * capitals, 2 all lower case, anything else the name as typed.
     */
    public static String convertNameItem(String name, int mode) {
        switch (mode) {
            case 0:
                return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            case 1:
                return name.toUpperCase();
            case 2:
                return name.toLowerCase();
            default:
                return name;
        }
    }
}
