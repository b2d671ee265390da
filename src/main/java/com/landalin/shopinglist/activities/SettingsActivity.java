/*
 * Settings screen that loads each control from the private preferences file named by
 * Constants.SHARED_PREFS_NAME and writes every change back with commit() as soon as it happens.
 * onCreate wires two spinners and five checkable rows. The spinners save through anonymous
 * selection listeners. The rows share onClick, which flips the row's state, stores it and then
 * updates the view. The auto-name choice is stored as its text, and the auto-item-name choice as
 * its position. An Advert shows a banner, and its interstitial is requested on open and again
 * before leaving through Up or back.
 */
package com.landalin.shopinglist.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landalin.adverts.Advert;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;

import java.util.Arrays;

/**
 * Screen that edits the shared settings file; every control writes its key as soon as it
 * changes, and there is no separate save step.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened once in onCreate and used by every listener and by onClick, so it must be assigned
     * before any control can fire.
     */
    SharedPreferences prefs;
    Spinner autoNameList;
    Spinner autoItemNameList;
    CheckedTextView totalSumView, inCartSumView, leftBuySumView, currentDateView, hideZeroView;
    Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        advert = new Advert(this);
        advert.showBanner();
        advert.showInterstitial(false);
        // commit() is used for every write, so each value is written synchronously before its
        // handler returns.
        prefs = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.settings_activity_title));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        autoNameList = findViewById(R.id.autoNameList);
        String[] autoNames = getResources().getStringArray(R.array.autonames_array);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, autoNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoNameList.setAdapter(dataAdapter);
        // The stored value is the item text, so its index is found by matching it against the
        // resource array, with the list_date string as the default.
        String currName = prefs.getString(
                "auto_name_key", getString(R.string.list_date));
        int index = Arrays.asList(autoNames).indexOf(currName);
        // The saved selection is restored before the listener below is attached.
        autoNameList.setSelection(index, true);
        autoNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Saves the visible text rather than the position, so the saved choice stays valid
                // if the array is reordered, but not if its entries are renamed.
                prefs.edit().putString("auto_name_key", autoNameList.getSelectedItem().toString()).commit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        currentDateView = findViewById(R.id.listDateCheckView);
        currentDateView.setOnClickListener(this);
        currentDateView.setChecked(prefs.getBoolean("show_date", false));
        totalSumView = findViewById(R.id.listTotalCheckView);
        totalSumView.setOnClickListener(this);
        totalSumView.setChecked(prefs.getBoolean("show_total", false));
        inCartSumView = findViewById(R.id.listBouthCheckView);
        inCartSumView.setOnClickListener(this);
        inCartSumView.setChecked(prefs.getBoolean("show_in_cart", false));
        leftBuySumView = findViewById(R.id.leftBuyCheckView);
        leftBuySumView.setOnClickListener(this);
        leftBuySumView.setChecked(prefs.getBoolean("show_left_buy", false));
        autoItemNameList = findViewById(R.id.autoItemNameList);
        String[] autoItemNames = getResources().getStringArray(R.array.auto_item_names_array);
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, autoItemNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoItemNameList.setAdapter(dataAdapter);
        // Stored as a position, so the default 0 selects the first entry and the meaning of a
        // saved value depends on the order of auto_item_names_array.
        int currItemName = prefs.getInt(
                "auto_item_name_key", 0);
        autoItemNameList.setSelection(currItemName, true);
        autoItemNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                prefs.edit().putInt("auto_item_name_key", position).commit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        hideZeroView = findViewById(R.id.hideZeroView);
        hideZeroView.setOnClickListener(this);
        // Unlike the other four rows, this one counts as checked when the key is absent.
        hideZeroView.setChecked(prefs.getBoolean("hide_zero", true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow gets the same interstitial request as back before closing; every menu item,
        // handled or not, reports true.
        if (menuItem.getItemId() == android.R.id.home) {
            advert.showInterstitial(false);
            supportFinishAfterTransition();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        advert.showInterstitial(false);
        super.onBackPressed();
    }

    /**
     * One handler serves all five rows: the new state is the inverse of what the view shows, so an
     * unchecked show_total row writes true and then becomes checked. The preference is committed
     * before the view changes, and views with other ids fall through with no effect.
     */
    public void onClick(View v) {
        boolean checked;
        switch (v.getId()) {
            case R.id.listDateCheckView:
                checked = !currentDateView.isChecked();
                prefs.edit().putBoolean("show_date", checked).commit();
                currentDateView.setChecked(checked);
                break;
            case R.id.hideZeroView:
                checked = !hideZeroView.isChecked();
                prefs.edit().putBoolean("hide_zero", checked).commit();
                hideZeroView.setChecked(checked);
                break;
            case R.id.listTotalCheckView:
                checked = !totalSumView.isChecked();
                prefs.edit().putBoolean("show_total", checked).commit();
                totalSumView.setChecked(checked);
                break;
            case R.id.listBouthCheckView:
                checked = !inCartSumView.isChecked();
                prefs.edit().putBoolean("show_in_cart", checked).commit();
                inCartSumView.setChecked(checked);
                break;
            case R.id.leftBuyCheckView:
                checked = !leftBuySumView.isChecked();
                prefs.edit().putBoolean("show_left_buy", checked).commit();
                leftBuySumView.setChecked(checked);
                break;
        }
    }
}
