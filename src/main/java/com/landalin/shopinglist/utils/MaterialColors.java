package com.landalin.shopinglist.utils;

import android.graphics.Color;

public class MaterialColors {

    /**
     * The same colour with each channel at four fifths, for example 0xFFF44336 gives 0xFFC3352B.
     */
    public static int getDarkAccentColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5,
                Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }
}
