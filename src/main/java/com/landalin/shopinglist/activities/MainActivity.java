/*
 * Shows the user's saved shopping lists as one column of cards, with a navigation drawer, a
 * floating button that opens AddListActivity, a per-card popup menu and swipe-to-delete. onCreate
 * sets up ads, toolbar and drawer, then calls initRecycledView(true). onPause drops the adapter.
 * onResume reloads mainList through MainListDataAdapter and, if the adapter is gone, rebuilds the
 * RecyclerView without the entry animation. The inner ListRVAdapter reads the shared mainList,
 * mlda and the four show flags that initRecycledView loads from preferences, so the flags must be
 * read before any view holder is created.
 */
package com.landalin.shopinglist.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.landalin.adverts.Advert;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.utils.Dialogs;
import com.landalin.shopinglist.utils.MyDate;
import com.landalin.shopinglist.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView mainListRV;
    /**
     * Set to null in onPause; onResume treats null as the signal to build a fresh adapter, and
     * with it the layout and flags.
     */
    ListRVAdapter adapter = null;
    ItemTouchHelper itemTouchHelper;
    /**
     * Shared by the activity and the adapter: adapter positions index straight into this list, so
     * removals must keep both in step.
     */
    List<MainListItem> mainList;
    MainListDataAdapter mlda;
    /**
     * Picks a random icon index for items whose stored icon cannot be used.
     */
    Random rnd;
    boolean justStarting;
    SharedPreferences prefs;
    Advert advert;
    boolean isOnCreate;

    /**
     * These four mirror the preferences show_date, show_in_cart, show_total and show_left_buy,
     * each defaulting to false, and decide which card layout is inflated and which sum views are
     * shown.
     */
    boolean showDate;
    boolean showInCart;
    boolean showTotal;
    boolean showLeftBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isOnCreate = true;
        rnd = new Random();
        // Preferences hold the four display flags and the rated flag that onBackPressed checks.
        prefs = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
        setContentView(R.layout.main_activity);

        advert = new Advert(this);
        advert.showBanner();
        advert.showInterstitial(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.main_activity_title));

        // mlda must exist before onResume, which runs after onCreate and calls getList.
        mlda = new MainListDataAdapter(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        Animation animScale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in);
        fab.startAnimation(animScale);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, AddListActivity.class);
                // The button passes -1 instead of a stored list id, while the popup rename path
                // passes the chosen list's real id.
                intent.putExtra("main_list_item_id", -1);
                startActivity(intent);

            }
        });


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only this call animates; rebuilds from onResume pass false. mainList is still null here,
        // so the adapter reports zero items until onResume fills the list.
        initRecycledView(true);

    }

    /**
     * True only when all four flags are true; if show_total alone is false, the result is false.
     */
    public boolean showSumInfoAndDate() {
        if (showDate && showInCart && showTotal && showLeftBuy) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Reads the flags first, because both onCreateViewHolder and the ListViewHolder constructor
     * read them. Each call replaces the adapter and the swipe helper.
     */
    private void initRecycledView(boolean animate) {

        showDate = prefs.getBoolean("show_date", false);
        showInCart = prefs.getBoolean("show_in_cart", false);
        showTotal = prefs.getBoolean("show_total", false);
        showLeftBuy = prefs.getBoolean("show_left_buy", false);

        mainListRV = findViewById(R.id.mainListRV);

        // A staggered grid with a span count of 1 acts as a single vertical column.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mainListRV.setLayoutManager(lm);
        mainListRV.setHasFixedSize(true);
        // A new adapter starts again with mLastPosition at -1 and its own typeface.
        adapter = new ListRVAdapter(animate);
        mainListRV.setAdapter(adapter);

        // анимация активируется только при старте приложения
        if (animate) {
            Animation animation;
            AnimationSet set = new AnimationSet(true);

            // Moves horizontally from minus one own width to zero with no vertical change, so each
            // row slides in from the left.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            animation.setDuration(200);
            set.addAnimation(animation);

            // A delay of 0.5 starts each child half the 200 ms duration, 100 ms, after the one
            // before it.
            LayoutAnimationController controller =
                    new LayoutAnimationController(set, 0.5f);

            mainListRV.setLayoutAnimation(controller);
        }

        // No drag directions and left plus right swipe directions, so the helper only handles
        // horizontal swipes.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // A finished swipe in either direction deletes the list from the database and from
                // mainList.
                adapter.deleteItem(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // The background and icon are drawn only while swiping, and super.onChildDraw,
                // which moves the card, is also called only in this state.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();

                    p.setColor(Color.WHITE);
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_trash_gray);

                    if (dX > 0) {
                        //swiping right
                        if (viewHolder.getAdapterPosition() < 0) return;
                        // Integer division centers the icon vertically: a 200 px card with a 48 px
                        // icon gives 100 - 24 = 76 px below the card's top.
                        float height = (itemView.getHeight() / 2) - (icon.getHeight() / 2);
                        // For a right swipe, dX is positive and the white strip runs from the
                        // card's left edge to x = dX.
                        c.drawRect(itemView.getLeft(), itemView.getTop(), dX,
                                itemView.getBottom(), p);
                        // drawBitmap takes pixel coordinates, so the icon sits 96 px from the
                        // canvas's left edge.
                        c.drawBitmap(icon,
                                16 * 6,
                                itemView.getTop() + height,
                                null);
                    } else {
                        //swiping left
                        float height = (itemView.getHeight() / 2) - (icon.getHeight() / 2);
                        float width = icon.getWidth();
                        // For a left swipe, dX is negative: with right = 1080 and dX = -300, the
                        // strip covers x 780 to 1080.
                        c.drawRect(itemView.getRight() + dX, itemView.getTop(),
                                itemView.getRight(), itemView.getBottom(), p);

                        // The icon's right edge is kept 96 px inside the card's right edge.
                        c.drawBitmap(icon,
                                itemView.getRight() - width - 16 * 6,
                                itemView.getTop() + height,
                                null);
                    }
                    // Called after the background is painted so the moved card is drawn on top of
                    // it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                            isCurrentlyActive);
                }
            }
        };


        // Each resume after a pause builds the list view again, so the old helper lets go first.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // A new helper is attached to the freshly found RecyclerView.
        itemTouchHelper.attachToRecyclerView(mainListRV);

    }

    @Override
    public void onBackPressed() {

        // Back exits only after the rated flag is set, for example by the rate drawer item; until
        // then each back press opens the rate dialog.
        boolean rated = prefs.getBoolean("rated", false);
        if (rated) {
            super.onBackPressed();
        } else {
            Dialogs.RateDialog(this, getString(R.string.rate_title), getString(R.string.rate_message));
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the adapter makes the next onResume rebuild the list, so preferences changed in
        // other screens, such as the show flags, take effect.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        justStarting = true;

        // The list is replaced on every resume. On first start the adapter already exists from
        // onCreate and reads the new list through getItemCount.
        mainList = getList();
        if (adapter == null) initRecycledView(false);

    }

    /**
     * Returns an empty list, never null, when mlda reports that its store is not created.
     */
    private List<MainListItem> getList() {
        List<MainListItem> list = new ArrayList<>();

        if (mlda.isCreated()) {
            list = mlda.getAll();
        }

        return list;
    }

    /**
     * Every branch either starts another activity or finishes this one. The drawer is then closed,
     * and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_guide) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_rate) {
            // commit writes the flag at once, so the next back press exits instead of showing the
            // rate dialog.
            prefs.edit().putBoolean("rated", true).commit();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store page built from the market link and package constants.
            intent.setData(Uri.parse(Constants.GOOGLE_MARKET_LINK + Constants.APP_PACKAGE));
            startActivity(intent);

        } else if (id == R.id.nav_landalin) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
            startActivity(intent);
        } else if (id == R.id.nav_exit) {
            this.finish();
        } else if (id == R.id.nav_share) {
            // A plain text share of the promo message plus the app's store link, sent through a
            // chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareMessage = getResources().getString(R.string.share_message)
                    + "\n" + Constants.GOOGLE_PLAY_APP_HYPER_LINK;
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (id == R.id.nav_feedback) {
            // Интент приложения отправки сообщений
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            // Заголовок
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));

            // Текст сообщения
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

            // Адрес
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

            startActivity(Intent.createChooser(emailIntent, "Share via"));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Binds each entry of the outer mainList to a card. It shares the outer activity's flags,
     * mlda, rnd and mainList instead of holding copies.
     */
    class ListRVAdapter extends RecyclerView.Adapter<ListRVAdapter.ListViewHolder> {
        Typeface itemFace;
        boolean animate;
        /**
         * Last bound position, used to pick the slide direction. The start value of -1 makes the
         * first bind, position 0, slide up from the bottom.
         */
        int mLastPosition = -1;


        public ListRVAdapter(boolean animate) {
            this.animate = animate;

            // The font is loaded from assets once per adapter and reused on every title.
            itemFace = Typeface.createFromAsset(getAssets(),
                    Constants.MAIN_LIST_ITEM_FONT);

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Visibility of the sum views is fixed when the holder is created, so it follows the flags
         * read by the initRecycledView call that built this adapter.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CardView my_cv;
            TextView title;
            TextView optionsMenu;
            ImageView icon;
            TextView dateView;
            TextView inCartSum;
            ImageView addCartImage;

            TextView totalSum;
            ImageView cartImage;

            TextView leftBuySum;
            ImageView moneyImage;

            ListViewHolder(View v) {
                super(v);
                // A tap anywhere on the card goes to onClick below.
                v.setOnClickListener(this);

                my_cv = v.findViewById(R.id.fcv);
                title =  v.findViewById(R.id.titleEditText);
                icon =  v.findViewById(R.id.listIcon);
                optionsMenu =  v.findViewById(R.id.optionsMenuView);

                dateView = v.findViewById(R.id.dateView);
                if (showDate) {
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }

                inCartSum = v.findViewById(R.id.bouthValue);
                addCartImage = v.findViewById(R.id.addCartIcon);
                if (showInCart) {
                    inCartSum.setVisibility(View.VISIBLE);
                    addCartImage.setVisibility(View.VISIBLE);
                } else {
                    inCartSum.setVisibility(View.GONE);
                    addCartImage.setVisibility(View.GONE);
                }

                totalSum = v.findViewById(R.id.totalValue);
                cartImage = v.findViewById(R.id.cartImage);
                if (showTotal) {
                    totalSum.setVisibility(View.VISIBLE);
                    cartImage.setVisibility(View.VISIBLE);
                } else {
                    totalSum.setVisibility(View.GONE);
                    cartImage.setVisibility(View.GONE);
                }

                leftBuySum = v.findViewById(R.id.leftBuyValue);
                moneyImage = v.findViewById(R.id.moneyImage);
                if (showLeftBuy) {
                    leftBuySum.setVisibility(View.VISIBLE);
                    moneyImage.setVisibility(View.VISIBLE);
                } else {
                    leftBuySum.setVisibility(View.GONE);
                    moneyImage.setVisibility(View.GONE);
                }


            }

            @Override
            public void onClick(View view) {

                // Looks up the list id at the holder's current position at tap time and opens
                // ListActivity, using the icon as the shared transition view.
                int item_id = mainList.get(getAdapterPosition()).getId();
                startActivityWithAnimation(ListActivity.class, icon, item_id);


            }
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v;

            // The sum layout is used when any one flag is true; only when all four are false is
            // the plain layout inflated.
            if (showDate || showInCart || showTotal || showLeftBuy) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_list_item_sum, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_list_item, viewGroup, false);
            }

            return new ListViewHolder(v);
        }

        public int getRandomIconIndex() {
            // The result ranges from 0 to length - 1; for a table of 10 icons that is 0 to 9, and
            // an empty table makes nextInt throw.
            return rnd.nextInt(Constants.list_icons.length);
        }

        @Override
        public void onBindViewHolder(final ListViewHolder listViewHolder, final int position) {

            // Uses the holder's adapter position rather than the position parameter to index
            // mainList.
            int pos = listViewHolder.getAdapterPosition();

            if (animate) {
                // Moving to a higher position slides up from the bottom, otherwise down from the
                // top: after position 5, binding 6 slides up and binding 4 slides down.
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, (pos > mLastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);

                listViewHolder.itemView.startAnimation(anim);
                mLastPosition = pos;
            }
            if (mainList != null) {
                MainListItem mainListItem = mainList.get(pos);
                listViewHolder.title.setText(mainListItem.getListName());
                Log.d("item.getIndex()= ", Integer.toString(mainListItem.getIconIndex()));

                // The stored icon is kept only when its index is below the table length and its
                // resource id is not negative. Otherwise a random icon is chosen, shown and
                // written back through mlda.update, so later binds reuse it.
                if (mainListItem.getIconIndex() < Constants.list_icons.length
                        && mainListItem.getIconResId() >= 0) {
                    listViewHolder.icon.setImageResource(mainListItem.getIconResId());

                } else {
                    int random = getRandomIconIndex();
                    listViewHolder.icon.setImageResource(Constants.list_icons[random]);

                    mainListItem.setIconIndex(random);
                    mlda.update(mainListItem);
                }

                listViewHolder.icon.setBackgroundColor(mainListItem.getColor());

                listViewHolder.title.setTypeface(itemFace);

                if (showDate) {
                    String ds = MyDate.convertDate(mainListItem.getDate(), 1);
                    listViewHolder.dateView.setText(ds);
                } else {
                    if (listViewHolder.dateView != null) {
                        listViewHolder.dateView.setVisibility(View.GONE);
                    }
                }

                // A data adapter is created on every bind to read the sums of this list's items.
                ListDataAdapter lda = new ListDataAdapter(MainActivity.this);
                int list_id = mainList.get(pos).getId();
                if (showInCart)
                    listViewHolder.inCartSum.setText(Float.toString(lda.getListPurchasedSum(list_id)));
                if (showTotal)
                    listViewHolder.totalSum.setText(Float.toString(lda.getListSum(list_id)));
                // Money left to buy is total minus purchased: 120.5 total and 40.0 in the cart
                // give 80.5.
                if (showLeftBuy)
                    listViewHolder.leftBuySum.setText(Float.toString(
                            lda.getListSum(list_id) - lda.getListPurchasedSum(list_id)));


            }

            // A card without an options view gets no popup menu.
            if (listViewHolder.optionsMenu == null) return;

            listViewHolder.optionsMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The id is read when the menu is tapped, so it matches the card's position at
                    // that moment.
                    final int mainListItemId = mainList.get(listViewHolder.getAdapterPosition()).getId();

                    PopupMenu popup = new PopupMenu(MainActivity.this, listViewHolder.optionsMenu);
                    popup.inflate(R.menu.main_list_options_menu);

                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            //handle menu item click
                            int item_id = item.getItemId();
                            switch (item_id) {
                                case R.id.menu_change_name:
                                    startActivityWithAnimation(AddListActivity.class, listViewHolder.icon, mainListItemId);
                                    break;
                                case R.id.menu_delete_list:
                                    // Deletes by the holder's position at click time, the same
                                    // path a swipe takes.
                                    deleteItem(listViewHolder.getAdapterPosition());

                                    break;
                                case R.id.menu_share_list:
                                    // Falls back to an empty list when the item store is not
                                    // created, so the shared message is built from no items.
                                    List items = new ArrayList<>();
                                    ListDataAdapter listDataAdapter = new ListDataAdapter(MainActivity.this);
                                    if (listDataAdapter.isCreated()) {
                                        items = listDataAdapter.getListItems(mainListItemId);
                                    }
                                    String listMsg = ListActivity.convertListToMessage(items);
                                    MyUtils.shareWith(MainActivity.this, listMsg);
                                    break;

                            }
                            // Returning false reports the click as unhandled to the popup; the
                            // actions above have already run.
                            return false;

                        }

                    });

                    // MenuPopupHelper shows the popup's menu with icons forced visible; popup.show
                    // itself is not called.
                    MenuPopupHelper menuHelper = new MenuPopupHelper(MainActivity.this, (MenuBuilder) popup.getMenu(), listViewHolder.optionsMenu);
                    menuHelper.setForceShowIcon(true);
                    menuHelper.show();
                }
            });



        }

        /**
         * Passes the list id as main_list_item_id and runs a shared element transition named
         * profile. The target screen needs a view with that transition name for the transition to
         * link up.
         */
        public void startActivityWithAnimation(Class activityClass, View view_for_transition, int main_list_item_id){

            Intent intent = new Intent(MainActivity.this, activityClass);
            intent.putExtra("main_list_item_id", main_list_item_id);

            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(MainActivity.this,
                            view_for_transition, "profile"
                    );
            // start the new activity
            startActivity(intent, options.toBundle());

        }

        /**
         * The database row is deleted by id before the item leaves mainList, because the id is
         * read from the list entry. The adapter is then told that exactly one row went away.
         */
        public void deleteItem(int position) {
            // удаляем
            mlda.delete(mainList.get(position).getId());
            mainList.remove(position);

            notifyItemRemoved(position);
        }

        /**
         * Swaps the item with the last one rather than shifting the others: in a list of 5,
         * position 1 and position 4 trade places. notifyDataSetChanged then redraws every row.
         */
        public void toEnd(int position) {
            // Перемещение в конец
            Collections.swap(mainList, mainList.size() - 1, position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns zero while mainList is null, which covers the time between onCreate and the
            // first onResume.
            return mainList != null ? mainList.size() : 0;
        }

        @Override
        public void onViewAttachedToWindow(ListViewHolder holder) {
        }

        private void animate(boolean animate) {
        }

    }
}
