/*
 * Gathers app-wide values that other classes read statically: the preferences file name, store
 * links, font file paths, list icon drawable ids and opaque ARGB colors for list items. The arrays
 * are read by position, so their order carries meaning; ImageItem, for one, turns its stored index
 * into a drawable id through list_icons.
 */
package com.landalin.shopinglist.data;

import com.landalin.shopinglist.R;

public class Constants {
    public static final String SHARED_PREFS_NAME = "app_shared_prefs";      // файл для хранения user-настроек
    public final static String LANDALIN_PAGE = "market://search?q=pub:LandaLin";      // ссылка на страничку разработчика в Google Play Store
    /**
     * APP_NAME and APP_PACKAGE hold the same text and, unlike the final fields, can be reassigned
     * at runtime.
     */
    public static String APP_NAME = "com.landalin.shopinglist";      // имя приложения
    public static String APP_PACKAGE = "com.landalin.shopinglist";   // полное имя пакета приложения
    /**
     * Prefix for a store details link; appending APP_PACKAGE yields exactly the text held in
     * GOOGLE_MARKET_APP_HYPER_LINK.
     */
    public static final String GOOGLE_MARKET_LINK = "market://details?id=";     // префикс ссылки на приложение в Google Play Store
    public static final String GOOGLE_MARKET_APP_HYPER_LINK = "market://details?id=com.landalin.shopinglist";
    public static final String GOOGLE_PLAY_APP_HYPER_LINK = "https://play.google.com/store/apps/details?id=com.landalin.shopinglist";

    // перечень шрифтов
    public static String[] fonts = {
            "fonts/arial-narrow.ttf",
            "fonts/ALB_TBR.TTF",
            "fonts/AVA_B.TTF",
            "fonts/futura-normal.ttf",
            "fonts/helios-cond-light.ttf",
            "fonts/pt-sans_[allfont.ru].ttf",
            "fonts/Roboto-Thin.ttf",
            "fonts/DOMINO.TTF",
            "fonts/FUT_RD.TTF",
            "fonts/AST.TTF"
    };
    /**
     * Both single-font settings point to the same file, which is not one of the entries in fonts.
     */
    public static String MAIN_LIST_ITEM_FONT="fonts/RobotoCondensed-Regular.ttf";
    public static String ITEM_FONT ="fonts/RobotoCondensed-Regular.ttf";

    /**
     * Fifteen drawable ids, so a valid index runs from 0 to 14; reading an index outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    public static int[] list_icons = {      // иконки для списков покупок
            R.drawable.ic_mlist_icon1,
            R.drawable.ic_mlist_icon2,
            R.drawable.ic_mlist_icon3,
            R.drawable.ic_mlist_icon4,
            R.drawable.ic_mlist_icon5,
            R.drawable.ic_mlist_icon6,
            R.drawable.ic_mlist_icon7,
            R.drawable.ic_mlist_icon8,
            R.drawable.ic_mlist_icon9,
            R.drawable.ic_mlist_icon10,
            R.drawable.ic_mlist_icon11,
            R.drawable.ic_mlist_icon12,
            R.drawable.ic_mlist_icon13,
            R.drawable.ic_mlist_icon14,
            R.drawable.ic_mlist_icon15
    };

    // цвета для items листов покупок
    public static int BLUE_GRAY = 0xFF607D8B;
    /**
     * Colors are 32-bit ARGB ints with alpha byte 0xFF, i.e. fully opaque; as signed Java ints
     * they are negative, e.g. 0xFFF44336 is -769226.
     */
    public static int RED = 0xFFF44336;
    public static int PINK = 0XFFE91E63;
    public static int PURPLE = 0XFF9C27B0;
    public static int DEEP_PURPLE = 0XFF673AB7;
    public static int INDIGO = 0xFF3F51B5;
    public static int BLUE = 0XFF2196F3;
    public static int LIGHT_BLUE = 0xFF03A9F4;
    public static int CYAN = 0XFF00BCD4;
    public static int TEAL = 0XFF009688;
    public static int GREEN = 0XFF4CAF50;
    public static int LIGHT_GREEN = 0XFF8BC34A;
    public static int LIME = 0XFFCDDC39;
    public static int YELLOW = 0XFFFFEB3B;
    public static int AMBER = 0xFFFFC107;
    public static int ORANGE = 0xFFFF9800;
    public static int DEEP_ORANGE = 0xFFFF5722;
    public static int BROWN = 0xFF795548;
    /**
     * Sixteen entries, index 0 being RED and 15 DEEP_ORANGE; the int values are copied in when the
     * class initializes, so reassigning a color field later does not change this array.
     */
    public static int[] list_items_colors = {       // перечень цветов
            RED, PINK, PURPLE, DEEP_PURPLE, INDIGO, BLUE, LIGHT_BLUE, CYAN, TEAL,
            GREEN, LIGHT_GREEN, LIME, YELLOW, AMBER, ORANGE, DEEP_ORANGE
    };

}
