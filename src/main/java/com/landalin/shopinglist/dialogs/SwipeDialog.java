/*
 * Wraps one AlertDialog with a title, a message and an OK button that only closes it. The dismiss
 * listener runs however the dialog is closed, whether by OK, Back or a touch outside, and writes a
 * flag to the app's shared preferences. Callers construct it, then call show.
 */
package com.landalin.shopinglist.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;

/**
 * Tells the swipe gestures. Closing it stores "show_swipe_dialog", so it is shown once.
 */
public class SwipeDialog {
    private final AlertDialog dialog;

    public SwipeDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.swipe_title)
                .setMessage(R.string.swipe_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // commit writes synchronously, so the flag is stored before the next screen reads
                // the preferences.
                activity.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                        .edit().putBoolean("show_swipe_dialog", true).commit();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
