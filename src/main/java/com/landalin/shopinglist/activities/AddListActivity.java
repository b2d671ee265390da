/*
 * Lets the user create a new shopping list or change the name, color and icon of an existing one.
 * onCreate reads the "main_list_item_id" extra. A value of zero or more loads that record through
 * MainListDataAdapter. Otherwise it builds a new MainListItem with the default purple color, a
 * random icon and a name made from the "auto_name_key" preference. The color strip and the icon
 * grid write their choices straight into the shared mainListItem and the visible views. The done
 * button stores the item, then either closes (editing) or opens AddListItemActivity with the new
 * list's id.
 */
package com.landalin.shopinglist.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landalin.adverts.Advert;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.adapters.GridViewAdapter;
import com.landalin.shopinglist.adapters.ToolBar;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.data.ImageItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.utils.MyDate;

import java.util.ArrayList;
import java.util.Random;

public class AddListActivity extends AppCompatActivity implements View.OnClickListener {
    EditText listNameInput;
    ImageView iconView;
    ToolBar colorSelector;
    String listName;
    ColorsAdapter colorsAdapter;
    private GridView gridView;
    private GridViewAdapter gridAdapter;
    FloatingActionButton fab;
    MainListItem mainListItem;
    /**
     * Holds -1 for a new list; saveItem replaces it with the stored record's id so it can be
     * passed on to AddListItemActivity.
     */
    int mainListItemId;
    Toolbar toolbar;
    /**
     * True only when an existing list was loaded; it decides where the done button goes.
     */
    boolean editListName;
    MainListDataAdapter mlda;
    Advert advert;
    ImageItem imgItem;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        prefs = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
        // A missing extra gives -1, which takes the new-list branch below.
        mainListItemId = intent.getIntExtra("main_list_item_id", -1);
        setContentView(R.layout.add_list_layout);
        advert = new Advert(this);
        advert.showBanner();
        advert.showInterstitial(false);
        toolbar = findViewById(R.id.addListItemToolbar);
        toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());
        toolbar.setTitle(getString(R.string.add_list_item_title));
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        listNameInput = findViewById(R.id.listName);
        iconView = findViewById(R.id.listIcon);
        mlda = new MainListDataAdapter(this);
        Log.d("mainListItemId=", Integer.toString(mainListItemId));
        if(mainListItemId>=0){
            mainListItem = mlda.select(mainListItemId);
            listNameInput.setBackgroundColor(mainListItem.getColor());
            toolbar.setBackgroundColor(mainListItem.getColor());
            listName = mainListItem.getListName();
            // The name is shown in upper case, and saveItem upper-cases it again, so stored names
            // stay upper case whichever path is taken.
            listNameInput.setText(listName.toUpperCase());
            iconView.setImageResource(mainListItem.getIconResId());
            editListName=true;
        }
        else {
            editListName=false;
            mainListItem = new MainListItem();
            listNameInput.setBackgroundColor(Constants.DEEP_PURPLE);
            Random r = new Random();
            // The random index is saved as the icon index, so the stored item refers to the same
            // icon that is shown here.
            int _rnd = r.nextInt(Constants.list_icons.length - 1);
            iconView.setImageResource(Constants.list_icons[_rnd]);
            r.nextInt(Constants.list_items_colors.length - 1);
            mainListItem.setColor(Constants.DEEP_PURPLE);
            mainListItem.setIconIndex(_rnd);
            toolbar.setBackgroundColor(Constants.DEEP_PURPLE);
            // The stored preference string is matched against string resources in
            // generateMainListName; with no stored value the date-based name is used.
            String autoNameType=prefs.getString("auto_name_key", getString(R.string.list_date));
            mainListItem.setListName(generateMainListName(autoNameType));
            mainListItem.setDate(System.currentTimeMillis());
            listNameInput.setText(mainListItem.getListName());
        }
        fab = findViewById(R.id.doneFAB);
        fab.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving must come first: for a new list it sets mainListItemId to the stored id
                // that the intent below carries.
                saveItem();
                if (editListName) {
                    supportFinishAfterTransition();
                } else {
                    // A new list goes straight to adding its first entry; item_id -1 and new_list
                    // true mark that no item exists yet.
                    Intent addListItemIntent = new Intent(AddListActivity.this, AddListItemActivity.class);
                    addListItemIntent.putExtra("main_list_item_id", mainListItemId);
                    addListItemIntent.putExtra("item_id", -1);
                    addListItemIntent.putExtra("new_list", true);
                    startActivity(addListItemIntent);
                    // Finishing here keeps Back in the next screen from returning to this form.
                    finish();
                }
            }
        });
        colorsAdapter = new ColorsAdapter(this, Constants.list_items_colors);
        colorSelector = findViewById(R.id.color_selector);
        colorSelector.init(colorsAdapter, ToolBar.HORIZONTAL, View.VISIBLE);

        gridView = findViewById(R.id.iconsGrid);
        // One grid cell per entry in Constants.list_icons, built by getData.
        gridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                imgItem = (ImageItem) parent.getItemAtPosition(position);
                iconView.setImageResource(imgItem.getImageResId());
                // The icon is kept as an index rather than a resource id, matching how new lists
                // store their random icon.
                mainListItem.setIconIndex(imgItem.getImageIndex());
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Shows one swatch per color; tapping a swatch recolors the name field and the toolbar and
     * stores the color in mainListItem, which is saved only when the done button is pressed.
     */
    public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.MyViewHolder> {
        int[] colors = null;
        Activity activity;

        public ColorsAdapter(Activity activity, int[] colors) {
            this.activity = activity;
            this.colors = colors;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView bcView;


            public MyViewHolder(View v) {
                super(v);
                bcView = v.findViewById(R.id.colorView);
            }
        }

        private int lastPosition = -1;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.color_item, parent, false);
            return new MyViewHolder(itemView);
        }

        public int colorSelect;

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position is captured in a final local so the click listener can use it to index
            // colors.
            final int pos = holder.getAdapterPosition();
            holder.bcView.setBackgroundColor(colors[pos]);
            holder.bcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listNameInput.setBackgroundColor(colors[pos]);
                    mainListItem.setColor(colors[pos]);
                    toolbar.setBackgroundColor(colors[pos]);
                }
            });
        }

        /**
         * Animates a view only when its position is beyond the highest one animated so far, so
         * scrolling back does not replay it; with lastPosition at 3, positions 0 to 3 are skipped
         * and 4 slides in.
         */
        private void setAnimation(View viewToAnimate, int position) {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow closes the screen, yet every item returns true, marking it as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
        super.onBackPressed();
    }


    /**
     * Builds one ImageItem per icon index, labelled "Image#0", "Image#1" and so on; the index is
     * what the grid click later stores in mainListItem.
     */
    private ArrayList<ImageItem> getData() {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (int i = 0; i < Constants.list_icons.length; i++) {
            ImageItem item = new ImageItem(i, "Image#" + i);
            imageItems.add(item);
        }
        return imageItems;
    }

    private void saveItem() {
        // -1 means the list was never stored. The name is read from the input at save time so the
        // user's edits count. The new id is then taken from the record that mlda.getLast returns.
        if (mainListItemId == -1) {
            mainListItem.setListName(listNameInput.getText().toString().toUpperCase());
            mlda.add(mainListItem);
            mainListItemId = mlda.getLast().getId();
        } else {
            // Editing keeps the loaded record's id and updates it in place.
            mainListItemId = mainListItem.getId();
            mainListItem.setListName(listNameInput.getText().toString().toUpperCase());
            mlda.update(mainListItem);
        }
    }


    /**
     * Builds the default list name from the auto-name setting, comparing without regard to case.
     * "none" or an unmatched value gives an empty name. The date option gives the prefix plus
     * MyDate.getNowDate(3). The number option gives the prefix plus the current list count, so
     * with three lists stored the name is the prefix followed by " 3".
     */
    public String generateMainListName(String type) {
        String name = "";
        if (!type.equalsIgnoreCase(getString(R.string.none))) {
            if (type.equalsIgnoreCase(getString(R.string.list_date))) {
                name = getString(R.string.main_list_prefix) + " " + MyDate.getNowDate(3);
            } else if (type.equalsIgnoreCase(getString(R.string.list_num))) {
                name = getString(R.string.main_list_prefix) + " " + mlda.getCount();
            }
        }
        return name;
    }



}
