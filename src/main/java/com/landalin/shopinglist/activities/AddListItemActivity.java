/*
 * Shows a screen that adds a new item to a shopping list, or edits an existing one when an
 * "item_id" extra is given. onCreate loads the parent list through MainListDataAdapter, then
 * either loads the stored ListItem through ListDataAdapter or builds a fresh one coloured from the
 * list. It then wires the name field, unit spinner, amount and price fields and a collapsible
 * details panel. The amount and price watchers keep the shared amount, price and sum fields
 * current, and saveItem copies those fields into the item. The floating button starts speech
 * recognition while the name is empty and saves otherwise; recognized speech returns through
 * onActivityResult into the name field.
 */
package com.landalin.shopinglist.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landalin.adverts.Advert;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.animation.Animations;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.data.NamesAutoCompleteAdapter;
import com.landalin.shopinglist.data.Word;
import com.landalin.shopinglist.data.WordDataAdapter;
import com.landalin.shopinglist.utils.MaterialColors;
import com.landalin.shopinglist.utils.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AddListItemActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult in promptSpeechInput and matched in onActivityResult, so
     * only the speech recognizer's reply is handled.
     */
    final int REQ_CODE_SPEECH_INPUT = 1001;

    /**
     * Flipped by the details button; false while the amount and price panel is hidden, which is
     * the starting state.
     */
    boolean isDetailed = false;
    boolean addNewList;

    AutoCompleteTextView listItemNameInput;
    TextView itemIcon;
    TextView itemSumView;
    Spinner unitsList;
    EditText itemAmountInput;
    View itemDetails;
    EditText itemPriceInput;
    FloatingActionButton fab;


    Animation scaleIn;
    Animation fadeOut;
    Animation fadeIn;

    MainListDataAdapter mlda;
    ListDataAdapter lda;
    String listName;
    /**
     * Last successfully parsed numbers, loaded from the edited item or written by the text
     * watchers; saveItem stores these values, not the current field text, and for a new item they
     * stay 0 until parsed.
     */
    float amount, price;
    float sum;
    /**
     * Defaults to -1 when no "item_id" extra is passed, which marks a new item; onCreate treats
     * any value >= 0 as the id of a stored item to edit.
     */
    int itemId;
    ListItem item;
    /**
     * Defaults to 0 without the extra; it selects the parent list and becomes the list id of the
     * saved item.
     */
    int mainListItemId;
    Advert advert;

    MainListItem mainListItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentIn = getIntent();
        itemId = intentIn.getIntExtra("item_id", -1);
        mainListItemId = intentIn.getIntExtra("main_list_item_id", 0);
        addNewList = intentIn.getBooleanExtra("new_list", false);

        setContentView(R.layout.add_list_item_layout);
        // Ads
        advert = new Advert(this);
        advert.showBanner();
        advert.showInterstitial(false);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.addListItemToolbar);
        // Removes only the horizontal padding and keeps the existing top and bottom padding.
        toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());
        toolbar.setTitle(getString(R.string.add_list_item_title));
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeButtonEnabled(true);

        Log.d("addListI.mLItemId=", Integer.toString(mainListItemId));
        mlda = new MainListDataAdapter(this);
        // The parent list must be loaded here, because the new-item branch below takes its colour
        // from it and saveItem writes it back.
        mainListItem = mlda.select(mainListItemId);
        listName = mainListItem.getListName();
        // Create AutoCompleteTextView
        listItemNameInput = findViewById(R.id.itemName);
        listItemNameInput.setAdapter(
                new NamesAutoCompleteAdapter(this, android.R.layout.simple_list_item_1));

        itemIcon = findViewById(R.id.itemIcon);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/FUT_RD.TTF");
        itemIcon.setTypeface(font);
        itemSumView = findViewById(R.id.itemSumView);
        itemAmountInput = findViewById(R.id.itemAmountInput);
        unitsList = findViewById(R.id.unitsList);
        itemPriceInput = findViewById(R.id.itemPriceInput);

        lda = new ListDataAdapter(this);

        // The text watchers are registered further down, so these setText calls do not trigger
        // them; amount and price are copied straight from the item instead. The icon shows the
        // upper-cased first letter, so "milk" gives "M"; this needs a non-empty stored name.
        if (itemId >= 0) {
            Log.d("itemId=", Integer.toString(itemId));
            item = lda.select(itemId);
            listItemNameInput.setText(item.getName());
            listItemNameInput.requestFocus();
            amount = item.getAmount();
            price = item.getPrice();
            itemAmountInput.setText(Float.toString(amount));
            itemPriceInput.setText(Float.toString(price));
            itemSumView.setText(Float.toString(item.getSum()) + MyUtils.getCurrency(this));
            String s = item.getName().substring(0, 1).toUpperCase();
            itemIcon.setText(s);
        } else {
            item = new ListItem();
            item.setListId(mainListItemId);
            // The unit spinner sits in the hidden details, so it sets no unit until they are opened.
            item.setUnit(getResources().getStringArray(R.array.units_array)[0]);
            // A new item takes the dark accent of its list's colour, while an edited item keeps
            // its own stored colour.
            int color = MaterialColors.getDarkAccentColor(mainListItem.getColor());
            item.setColor(color);
        }

        ImageButton voiceButton = findViewById(R.id.voiceButton);
        // The voice button and the toolbar both follow the item's colour, so they match either the
        // list or the edited item.
        voiceButton.setBackgroundColor(item.getColor());
        toolbar.setBackgroundColor(item.getColor());

        final String[] units = getResources().getStringArray(R.array.units_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, units);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsList.setAdapter(adapter);
        List<String> list = Arrays.asList(units);
        // Finds the item's unit in the array so the spinner opens on it; for a new item this is
        // index 0, the unit set above.
        int position = list.indexOf(item.getUnit());
        unitsList.setSelection(position, true);
        unitsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // The spinner is the only place where the unit changes after onCreate, and it
                // writes the choice straight into the item.
                item.setUnit(unitsList.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        fab = findViewById(R.id.doneFAB);

        // An empty name (a new item) shows the microphone. A prefilled name shows the done icon,
        // and the suggestion dropdown is closed so the loaded name does not open it.
        if(listItemNameInput.getText().toString().length() == 0){
            fab.setImageResource(R.drawable.ic_mic_black_24dp);
        } else{
            listItemNameInput.dismissDropDown();
            fab.setImageResource(R.drawable.ic_done);
        }

        scaleIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in);
        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

        fab.startAnimation(scaleIn);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The same button has two jobs, chosen by whether the name is empty at the
                    // moment of the click. A save then sets RESULT_OK, opens ListActivity for the
                    // same list and finishes this screen.
                    if(listItemNameInput.getText().toString().length() == 0){
                        promptSpeechInput();
                    }else{
                        saveItem();
                        setResult(RESULT_OK);
                        Intent intent = new Intent(AddListItemActivity.this, ListActivity.class);
                        intent.putExtra("main_list_item_id", mainListItemId);
                        startActivity(intent);
                        finish();
                    }
            }
        });
        listItemNameInput.addTextChangedListener(new TextWatcher() {

            // Counts text changes since the field was last empty. Typing "ab" into an empty field
            // first sees length 1 with len 0, so the icon becomes "A" and the button animates; the
            // second change only keeps the done icon.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0){
                    len = 0;
                    // Clearing the name goes back to voice mode and resets len, so the next first
                    // letter animates again.
                    fab.setImageResource(R.drawable.ic_mic_black_24dp);
                    fab.startAnimation(scaleIn);
                    itemIcon.setText("");
                }else{
                    fab.setImageResource(R.drawable.ic_done);
                    if (s.length() == 1 && len == 0) {
                        fab.startAnimation(scaleIn);
                        String str = s.toString().substring(0, 1).toUpperCase();
                        itemIcon.setText(str);
                    }
                    len++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        itemAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price counts as 0, so entering amount 3 first shows a sum of 0.0. An
                // empty amount, or one that is no number yet such as ".", leaves the previous
                // amount and sum untouched.
                String priceString = itemPriceInput.getText().toString();
                if (s.length() > 0) {
                    try {
                        amount = Float.parseFloat(s.toString());
                        if (priceString.length() > 0) {
                            price = Float.parseFloat(priceString);
                        } else price = 0f;
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For example, amount "3" with price "2.5" gives sum 7.5, shown without the
                    // currency suffix used in the edit branch.
                    sum = amount * price;
                    itemSumView.setText(Float.toString(sum));
                }
            }
        });

        itemPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amountString = itemAmountInput.getText().toString();
                // With no amount, a price change is ignored, and the price field stays unchanged
                // until an amount is entered. An empty price counts as 0; a field that is no
                // number yet, such as ".", leaves the previous values untouched.
                if (amountString.length() == 0)
                    return;
                // Both fields are parsed again on each price change. With amount "2" and an empty
                // price, price becomes 0 and the sum shows 0.0.
                try {
                    amount = Float.parseFloat(amountString);
                    price = s.length() > 0 ? Float.parseFloat(s.toString()) : 0f;
                } catch (NumberFormatException e) {
                    return;
                }
                sum = amount * price;
                itemSumView.setText(Float.toString(sum));
            }
        });

        itemDetails = findViewById(R.id.itemDetails);

        final Button detailsButton = findViewById(R.id.detailsButton);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel clears any field whose value is 0, so the user does not have
                // to delete "0.0" first. Clearing the amount field changes nothing in its watcher,
                // because an empty amount is skipped.
                isDetailed = !isDetailed;
                if (isDetailed) {
                    Animations.slideFromTop(itemDetails);
                    itemPriceInput.requestFocus();
                    if (amount == 0) itemAmountInput.setText("");
                    if (price == 0) itemPriceInput.setText("");
                    detailsButton.setText(R.string.hide);
                } else {
                    // Closing the panel only hides it; the amount and price already parsed stay in
                    // the fields that saveItem reads.
                    Animations.slideToTop(itemDetails);
                    itemPriceInput.requestFocus();
                    detailsButton.setText(R.string.details_button);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial before the default back handling closes the screen.
        advert.showInterstitial(false);
        super.onBackPressed();
    }

    /**
     * Required by View.OnClickListener; every button here uses its own listener, so this method
     * does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    // Voice recognition

    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default locale, with a prompt string. If
        // no recognizer can handle the intent, a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the speech request is handled, and only when it succeeds with data; the first entry
        // of the results list becomes the name.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    listItemNameInput.setText(result.get(0));
                    // The name watcher sets the icon only when the text grows to exactly one
                    // character, so a whole recognized phrase would leave it blank; the letter and
                    // button state are set here instead.
                    itemIcon.setText(result.get(0).substring(0, 1).toUpperCase());
                    itemIcon.startAnimation(scaleIn);
                    fab.setImageResource(R.drawable.ic_done);
                    fab.startAnimation(scaleIn);
                }
                break;
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button just finishes with a transition and saves nothing, unlike the
                // floating button, which also reopens ListActivity.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Remember name and price of item
    private void addWord(String name, float price) {
        // Stores the name and price pair through WordDataAdapter; saveItem calls this only for
        // newly added items.
        WordDataAdapter wda = new WordDataAdapter(this);
        Word word = new Word(name, price);
        wda.add(word);
    }

    private void saveItem() {
        // New-item path: writes the parent list back, converts the typed name using the case
        // setting stored under "auto_item_name_key" (default 0), inserts the item and records the
        // word. The edit path below keeps the name as typed and updates the existing row without
        // recording a word.
        if (itemId == -1) {
            mlda.update(mainListItem);
            item.setListId(mainListItemId);
            SharedPreferences settings = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
            int itemNameCase = settings.getInt("auto_item_name_key", 0);
            String str = MyUtils.convertNameItem(listItemNameInput.getText().toString(), itemNameCase);
            item.setName(str);
            item.setAmount(amount);
            item.setPrice(price);
            // The sum is recomputed from price times amount, so 1.5 × 2 stores 3.0, rather than
            // taken from the sum field that the watchers maintain.
            item.setSum(price * amount);
            lda.add(item);
            addWord(item.getName(), item.getPrice());
        } else {
            item.setListId(mainListItemId);
            item.setName(listItemNameInput.getText().toString());
            item.setAmount(amount);
            item.setPrice(price);
            item.setSum(price * amount);
            lda.update(item);
        }
    }
}
