/*
 * Holds a static helper that shows a two-button prompt over an activity. The positive button first
 * records a flag in the app's shared preferences and then opens a view intent on the market link
 * built from two constants. The negative button finishes the activity.
 */
package com.landalin.shopinglist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;

public class Dialogs {

    /**
     * Rate stores "rated", so Back leaves the app from then on, and opens the app's market page;
     * Exit closes the activity.
     */
    public static void RateDialog(final Activity activity, String title, String message) {
        // show() builds and displays the dialog in one call; a click on either button also
        // dismisses it, as AlertDialog buttons do.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.rate_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before startActivity, so it is stored even if no app
                        // can open the link and startActivity throws.
                        activity.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                                .edit().putBoolean("rated", true).commit();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Constants.GOOGLE_MARKET_LINK + Constants.APP_PACKAGE)));
                    }
                })
                .setNegativeButton(R.string.exit_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
