/*
 * Lists the saved words from a WordDataAdapter in a single-column RecyclerView. Each word can be
 * edited in a dialog, deleted from a popup menu, or deleted by swiping its row left or right. The
 * activity's wordList field is shared by everything here: onResume reloads it from storage, and
 * the inner adapter binds straight from it. Deletions and edits write to storage and then notify
 * the adapter. onCreate must run before onResume, because onResume uses wordListRV, and before any
 * swipe, because the swipe callback uses adapter. A one-time hint dialog appears on resume while a
 * preference flag is unset and the list is not empty.
 */
package com.landalin.shopinglist.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landalin.adverts.Advert;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.data.Word;
import com.landalin.shopinglist.data.WordDataAdapter;
import com.landalin.shopinglist.dialogs.SwipeDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuideActivity extends AppCompatActivity {

    /**
     * Has no list of its own: every read goes to the outer activity's wordList, so that field must
     * be replaced, not copied, before a notify call.
     */
    class WordListRVAdapter extends RecyclerView.Adapter<WordListRVAdapter.WordListViewHolder> {

        /**
         * The root view, the letter icon and the word text all get this listener, but onClick acts
         * only for the icon and text ids.
         */
        public class WordListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView my_cv;
            TextView itemIcon;
            TextView wordView;
            TextView optionsMenu;

            WordListViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                my_cv = itemView.findViewById(R.id.fcv);
                itemIcon = itemView.findViewById(R.id.wordIcon);
                itemIcon.setOnClickListener(this);
                wordView = itemView.findViewById(R.id.wordTextView);
                wordView.setOnClickListener(this);
                optionsMenu = itemView.findViewById(R.id.optionsMenuView);

            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.wordIcon || v.getId() == R.id.wordTextView) {
                    // The position is read at click time, not bind time, so it still points at the
                    // right word after earlier rows were deleted.
                    Word w = wordList.get(getAdapterPosition());
                    Log.e("word= ", w.getWord());
                    EditTextDialog(GuideActivity.this, getString(R.string.edit_dialog_title), w);
                }
            }
        }

        public WordListRVAdapter() {
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public WordListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_list_item, parent, false);
            return new WordListViewHolder(v);
        }

        /**
         * Holds the last position bound, so onBindViewHolder can tell whether the list is
         * scrolling down or up.
         */
        protected int mLastPosition = -1;
        /**
         * Loaded once per adapter instead of on every bind.
         */
        Typeface itemFace = Typeface.createFromAsset(getAssets(), Constants.ITEM_FONT);

        protected void scaleAnimation(View viewToAnimate, int position) {
            if (position > mLastPosition) {
                ScaleAnimation mAnimation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(new Random().nextInt(501));
                viewToAnimate.startAnimation(mAnimation);
                mLastPosition = position;
            }
        }

        @Override
        public void onBindViewHolder(WordListViewHolder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();
            Animation itemAnim = null;

            // A position past the last bound one means scrolling down, so the row rises from the
            // bottom; otherwise it drops from the top. For example, with 5 last bound, binding 6
            // uses up_from_bottom and binding 3 uses down_from_top.
            if (adapterPosition > mLastPosition) {
                itemAnim = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.up_from_bottom);
            } else {
                itemAnim = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.down_from_top);
            }
            holder.itemView.startAnimation(itemAnim);
            mLastPosition = adapterPosition;

            // wordList stays null until the first onResume; getItemCount reports 0 until then.
            if (wordList == null) {
                return;
            } else {
                String s = wordList.get(adapterPosition).getWord();
                // The edit dialog keeps a name from becoming empty, so substring(0, 1) has a letter.
                String firstLetter = s.substring(0, 1).toUpperCase();
                holder.itemIcon.setText(firstLetter);
                // colorIndex starts at 4 and goes up by one per bind, and it wraps back to 4, not
                // 0, so palette entries before index 4 are never used. With a palette of 8, binds
                // take 4, 5, 6, 7, 4, 5 and so on. Colors follow bind order, so a row can change
                // color when it is rebound.
                if (colorIndex >= Constants.list_items_colors.length) {
                    colorIndex = 4;
                }
                holder.itemIcon.setBackgroundColor(Constants.list_items_colors[colorIndex]);
                colorIndex++;
                holder.wordView.setText(s);
                holder.wordView.setTypeface(itemFace);
                // The listener is replaced on every bind; holder.getAdapterPosition() inside it is
                // read only when a menu item is clicked.
                if (holder.optionsMenu != null) {
                    holder.optionsMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu menu = new PopupMenu(GuideActivity.this, holder.optionsMenu);
                            menu.inflate(R.menu.words_list_options_menu);

                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.menu_delete_word:
                                            deleteItem(holder.getAdapterPosition());
                                            break;
                                        case R.id.menu_edit_word:
                                            Word w = wordList.get(holder.getAdapterPosition());
                                            EditTextDialog(GuideActivity.this, getString(R.string.edit_dialog_title), w);
                                            // This refresh runs as soon as the dialog opens,
                                            // before the user confirms; the dialog's OK handler
                                            // refreshes again after saving.
                                            WordListRVAdapter.this.notifyDataSetChanged();
                                            break;
                                    }
                                    return false;
                                }
                            });
                            // The menu's Menu is cast to MenuBuilder so MenuPopupHelper can show
                            // it with forced icons, which a plain PopupMenu.show() would not
                            // display.
                            MenuPopupHelper menuHelper = new MenuPopupHelper(GuideActivity.this, (MenuBuilder) menu.getMenu(), holder.optionsMenu);
                            menuHelper.setForceShowIcon(true);
                            menuHelper.show();
                        }
                    });
                }
            }
        }

        /**
         * Flips the icon in two halves: it squashes on Y, swaps its content in onAnimationEnd,
         * then grows back with scale_out_y, so the change happens while the icon is flat.
         */
        public void checkItem(TextView iconView, Word word) {
            scaleYAnimation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.scale_in_y);
            scaleYAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scaleYAnimation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.scale_out_y);
                    iconView.startAnimation(scaleYAnimation);
                    setItemIcon(iconView, word);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            iconView.startAnimation(scaleYAnimation);
        }

        /**
         * The "×" text marks a checked item. Toggling it off restores the first letter on LIME
         * rather than on the palette color the row was bound with.
         */
        private void setItemIcon(TextView iconView, Word word) {
            if (iconView.getText().toString().equalsIgnoreCase("\u00D7")) {
                iconView.setText(word.getWord().substring(0, 1).toUpperCase());
                iconView.setBackgroundColor(Constants.LIME);
            } else {
                iconView.setText("\u00D7");
                iconView.setBackgroundColor(Color.LTGRAY);
            }
        }


        /**
         * Shared by both halves of checkItem; the end callback replaces it with the scale-out
         * animation.
         */
        Animation scaleYAnimation;
        int colorIndex = 4;

        @Override
        public void onViewAttachedToWindow(WordListViewHolder holder) {
        }

        /**
         * The id is read before the list is reloaded, because the reload shifts positions. The
         * whole list is then fetched again from storage, and notifyItemRemoved animates only the
         * one removed row.
         */
        public void deleteItem(int position) {
            wda.delete(wordList.get(position).getId());
            wordList = getWordsList();
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return (wordList != null) ? wordList.size() : 0;
        }
    }

    /**
     * wordList is null until onResume; adapter is public so the static EditTextDialog can reach it
     * through the activity.
     */
    Toolbar toolbar;
    WordDataAdapter wda;
    List<Word> wordList;
    private RecyclerView wordListRV;
    public WordListRVAdapter adapter;
    Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);

        // One banner and one non-forced interstitial request each time the activity is created.
        advert = new Advert(this);
        advert.showSmallBanner();
        advert.showInterstitial(false);

        toolbar = findViewById(R.id.guide_toolbar);
        toolbar.setTitle(getString(R.string.guide));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is not null here, since setSupportActionBar was just given the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Constants.PINK);
        ImageView header = findViewById(R.id.guide_header);
        header.setBackgroundColor(Constants.PINK);
        ImageView icon = findViewById(R.id.guide_icon);
        icon.setImageResource(R.drawable.ic_guide);

        TextView emptyView = findViewById(R.id.emptyList);

        wda = new WordDataAdapter(this);
        // The empty-list text is decided once, from whether the store exists, not from the number
        // of words.
        if (wda.isCreated()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);

        wordListRV = findViewById(R.id.words_list_rv);
        RecyclerView.LayoutManager lm;
        // A staggered grid with one span lays out as a plain vertical list.
        lm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        wordListRV.setLayoutManager(lm);
        wordListRV.setHasFixedSize(true);
        adapter = new WordListRVAdapter();
        wordListRV.setAdapter(adapter);

        // Each child slides in from one full width to its left over 200 ms. The 0.5 delay starts
        // each next child 100 ms after the previous one.
        AnimationSet set = new AnimationSet(true);
        Animation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slideAnim.setDuration(200);
        set.addAnimation(slideAnim);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        wordListRV.setLayoutAnimation(controller);

        // Drag flags of 0 turn off reordering; only horizontal swipes in either direction are
        // handled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int position = viewHolder.getAdapterPosition();
                // The toast text is built before deleteItem, because the word is gone from
                // wordList after it.
                String toastText = getString(R.string.deleted) + " " + wordList.get(position).getWord();
                adapter.deleteItem(position);
                Toast.makeText(GuideActivity.this, toastText, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only swipes are drawn here; super.onChildDraw, which moves the row, is also
                // called only in this branch.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // A position of -1 means the row has already left the adapter while still
                    // animating, so nothing is drawn.
                    if (viewHolder.getAdapterPosition() < 0) return;

                    View itemView = viewHolder.itemView;

                    Paint p = new Paint();
                    p.setColor(Constants.PINK);
                    // The trash bitmap is decoded again on every draw frame of the swipe.
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_trash);
                    // horizontal offset of the trash icon from the item edge
                    int iconOffset = 96;
                    // A positive dX is a right swipe: pink fills from the row's left edge to x =
                    // dX, and the icon sits 96 px in from the left. Vertical centering uses
                    // integer halves: a 200 px row and a 48 px icon give 100 − 24 = 76 px below
                    // the row top.
                    if (dX > 0) {
                        float height = itemView.getHeight() / 2 - icon.getHeight() / 2;
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                        c.drawBitmap(icon, iconOffset, itemView.getTop() + height, null);
                    } else {
                        // A left swipe has negative dX, so right + dX is where the sliding row now
                        // ends. The icon's right edge sits 96 px in from the row's right edge.
                        float height = itemView.getHeight() / 2 - icon.getHeight() / 2;
                        float width = icon.getWidth();
                        c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                        c.drawBitmap(icon, itemView.getRight() - width - iconOffset, itemView.getTop() + height, null);
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(wordListRV);
    }

    /**
     * Creates wda on demand, then returns a fresh empty list when the store is not created;
     * otherwise it returns whatever getAllWords gives.
     */
    public List<Word> getWordsList() {
        if (wda == null) {
            wda = new WordDataAdapter(this);
        }
        List<Word> wl = new ArrayList<>();
        if (wda.isCreated()) {
            wl = wda.getAllWords();
        }
        return wl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list reflects any changes made to storage while the
        // activity was away.
        wordList = getWordsList();
        wordListRV.getAdapter().notifyDataSetChanged();

        // The flag "show_swipe_dialog" is only read here, with false as the default, so the hint
        // appears on each resume until something sets it.
        boolean swipeDialogAlreadyShown = getSharedPreferences(Constants.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).getBoolean("show_swipe_dialog", false);
        SwipeDialog dialog;
        if (wordList != null && !swipeDialogAlreadyShown) {
            // With no words there is nothing to swipe, so the hint is skipped.
            if (wordList.size() == 0) return;
            dialog = new SwipeDialog(GuideActivity.this);
            dialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // The interstitial request comes before finishing, so it is made while the activity is
        // still alive.
        advert.showInterstitial(false);
        supportFinishAfterTransition();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled, yet every item returns true as handled.
        if (item.getItemId() == android.R.id.home) {
            advert.showInterstitial(false);
            supportFinishAfterTransition();
        }
        return true;
    }

    /*    Alert Dialog for edit word          */
    public static void EditTextDialog(final Activity context, String title, final Word word) {
        // context must be a GuideActivity, since the OK handler casts it to reach adapter; word is
        // the same object held in wordList.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialog);

        AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
        alert.setTitle(title);

        // The field is filled with the current text so the user edits it rather than retyping it.
        final EditText input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setText(word.getWord());
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // The shared Word is changed in place, so the list shows the new text without
                // reloading; the text is stored exactly as typed. An empty text keeps the old
                // name, as the row's letter icon needs one.
                if (value.length() == 0) return;
                word.setWord(value);
                // A new WordDataAdapter is made per save because this static method has no access
                // to the activity's wda field.
                new WordDataAdapter(context).update(word);
                ((GuideActivity) context).adapter.notifyDataSetChanged();
                dialog.dismiss();
                return;
            }
        });
        // Cancel leaves the Word and storage untouched.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
