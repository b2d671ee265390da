/*
 * Shows the items of one shopping list, picked by the "main_list_item_id" intent extra, as a
 * single-column RecyclerView under a header coloured from the parent list, with bought, total and
 * left-to-buy sums. onCreate wires the views, the two data adapters, the add button and swipe
 * handling; onResume reloads the items from ListDataAdapter into the shared `list` field. The
 * inner ListRVAdapter reads that field for every row, and its swipe and tap actions write changes
 * through lda, reload `list` and refresh the sum views. The options menu either shares items as
 * numbered text or swaps `list` for a filtered subset, which lasts until the next onResume reloads
 * it.
 */
package com.landalin.shopinglist.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landalin.shopinglist.R;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.dialogs.SwipeDialog;
import com.landalin.shopinglist.utils.MyDate;
import com.landalin.shopinglist.utils.MyUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ListActivity extends AppCompatActivity {

	boolean justStarting;
    /**
     * Item-level store used for loading, updating and deleting rows and for every sum shown in the
     * header.
     */
    ListDataAdapter lda;
    MainListDataAdapter mlda;
    /**
     * Rows currently displayed; ListRVAdapter indexes into it by adapter position, so each
     * reassignment is followed by a notify on the adapter. When null, getItemCount reports 0 and
     * binding returns early.
     */
    List<ListItem> list;

    private RecyclerView listRV;
    Toolbar toolbar;
    int mainListItemId;

    MainListItem mainListItem;

    TextView boughtSumView, totalSumView, leftBuyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);

        // Falls back to 0 when the extra is absent; the same id keys every lda query and is passed
        // on to AddListItemActivity.
        mainListItemId = getIntent().getIntExtra("main_list_item_id",0);

        mlda = new MainListDataAdapter(this);
        // Loaded once here; its colour, icon, date and name dress the toolbar and header, and
        // onResume reuses this instance without selecting it again.
        mainListItem = mlda.select(mainListItemId);
        lda = new ListDataAdapter(this);

        toolbar = findViewById(R.id.list_toolbar);

        setSupportActionBar(toolbar);
        // Safe to dereference because the toolbar was installed as the action bar on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setBackgroundColor(mainListItem.getColor());
        findViewById(R.id.list_header)
                .setBackgroundColor(mainListItem.getColor());
        ((ImageView)findViewById(R.id.list_icon))
                .setImageResource(mainListItem.getIconResId());


        ((TextView)findViewById(R.id.dateView))
                .setText(MyDate.convertDate(mainListItem.getDate(),
                        1));

        boughtSumView = findViewById(R.id.bouthValue);

        // One font instance is shared by the three sum views; the row adapter loads its own copy
        // for item text.
        Typeface sumFace =
        	 Typeface.createFromAsset(getAssets(), Constants.ITEM_FONT);

        boughtSumView.setTypeface(sumFace);

        totalSumView = findViewById(R.id.totalValue);

        totalSumView.setTypeface(sumFace);

        leftBuyView = findViewById(R.id.leftBuyValue);

        leftBuyView.setTypeface(sumFace);

        Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(point);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in));
        fab.bringToFront();

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(ListActivity.this, AddListItemActivity.class);
				i.putExtra("main_list_item_id", mainListItemId);
				// An item_id of -1 is sent here, while row clicks send a real item id under the
				// same key.
				i.putExtra("item_id", -1);
				i.putExtra("new_list", false);
				ActivityOptionsCompat opt =
						ActivityOptionsCompat.makeClipRevealAnimation(v, 0, 0, v.getWidth(), v.getHeight());
				
				startActivity(i, opt.toBundle());
			}
		});
		
		
        listRV = findViewById(R.id.list_rv);

        StaggeredGridLayoutManager lm =
                new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        listRV.setLayoutManager(lm);
        listRV.setHasFixedSize(true);

		ListRVAdapter adapter = new ListRVAdapter();
		listRV.setAdapter(adapter);

		AnimationSet set = new AnimationSet(true);
        // Each row slides in from one own-width to its left to its resting place over 200 ms.
        Animation ani = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        ani.setDuration(200);
		set.addAnimation(ani);
        
        // The 0.5 delay is a fraction of the 200 ms duration, so row n starts n × 100 ms after the
        // first: the third row begins at 200 ms.
        LayoutAnimationController controller = new LayoutAnimationController( set, 0.5f);
        listRV.setLayoutAnimation(controller);

		ItemTouchHelper.SimpleCallback simpleCallback =
				new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
					@Override
					public boolean onMove
							(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
						return true;
					}

					@Override
					public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

						// Read before any adapter call, because each action below reloads `list`
						// and the toast text needs the name at this position first.
						int position = viewHolder.getAdapterPosition();
						String str;
						// A left swipe deletes; a right swipe toggles purchase state, sending
						// bought rows back to the list and marking the rest as bought.
						if (i == ItemTouchHelper.LEFT) {

							str = getString(R.string.deleted) + " " + list.get(position).getName();
							adapter.deleteItem(position);

						} else if (adapter.isItemPurchased(position)) {
							str = getString(R.string.removed_from_cart) + " " + list.get(position).getName();
							adapter.toList(position);
						}
						else {
							str = getString(R.string.bought) + " " + list.get(position).getName();
							adapter.toEnd(position);
						}
						Toast.makeText(
								ListActivity.this, str, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onChildDraw(Canvas c, RecyclerView recyclerView,
					          RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
						 // Backgrounds are painted only while swiping, and super, which offsets
						 // the row by dX, is likewise called only in that state.
						 if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
							 View itemView = viewHolder.itemView;
						     Paint p = new Paint();
						     Bitmap icon;

							 if (dX > 0){
								 // A negative position means the row has no bound adapter
								 // position, so nothing is drawn for it.
								 if ( viewHolder.getAdapterPosition() < 0 ) return;
								 // Both branches use the same green and differ only in icon: one
								 // for taking an item out of the cart, one for putting it in.
								 if (adapter.isItemPurchased(viewHolder.getAdapterPosition())){
									 p.setColor(Constants.LIGHT_GREEN);
									 icon = BitmapFactory.decodeResource(
											 getApplicationContext().getResources(), R.mipmap.ic_from_cart);
								 }else {
									 p.setColor(Constants.LIGHT_GREEN);
									 icon = BitmapFactory.decodeResource(
											 getApplicationContext().getResources(), R.mipmap.ic_cart);
								 }

								 // vertically centre the icon in the row
								 float iconMarginTop = itemView.getHeight() / 2 - icon.getHeight() / 2;

								 // The green band stretches from the row's left edge to dX, so it
								 // widens as the finger moves right.
								 c.drawRect(itemView.getLeft(), itemView.getTop(), dX,itemView.getBottom(), p);
								 // The icon sits a fixed 96 px in from the left of the canvas,
								 // vertically offset by the computed margin.
								 c.drawBitmap(icon, 96, itemView.getTop() + iconMarginTop, null);
							 } else {

								 // dX is negative on a left swipe, so the pink band runs from
								 // right + dX to the right edge: right 1080 and dX -300 give 780
								 // to 1080.
								 p.setColor(Constants.PINK);
								 icon = BitmapFactory.decodeResource(
										 getApplicationContext().getResources(), R.mipmap.ic_trash);

								 // Integer division on both halves: a 150 px row and 72 px icon
								 // give 75 - 36 = 39 px from the top.
								 float iconMarginTop = itemView.getHeight() / 2 - icon.getHeight() / 2;
								 float iconWidth = icon.getWidth();

								 c.drawRect(itemView.getRight() + dX,itemView.getTop(),
										 itemView.getRight(),itemView.getBottom(), p);

								 // The icon's right edge stays 96 px in from the row's right edge:
								 // with right 1080 and a 72 px icon it is drawn at x = 912.
								 c.drawBitmap(icon,itemView.getRight()-iconWidth-96,itemView.getTop() + iconMarginTop, null);

							 }
						     super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
						 }
				}

		};

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        // Attaching installs the swipe callback on the list; without it swipes do nothing.
        itemTouchHelper.attachToRecyclerView(listRV);
    }



	@Override
    public void onResume() {

        super.onResume();

        justStarting = true;

        // Reloaded on every resume so edits made in AddListItemActivity appear; this also drops
        // any filter chosen from the menu.
        list = getList(mainListItemId);
        listRV.getAdapter().notifyDataSetChanged();

        getSupportActionBar().setTitle(mainListItem.getListName());

        // Sum of the whole list; when it is 0 the entire sum panel is hidden instead of showing
        // zeros.
        Float sum = lda.getListSum(mainListItemId);

        RelativeLayout rl = findViewById(R.id.sumInfoLayout);

        if ( sum == 0 ){

            rl.setVisibility(View.GONE);
        }
        else
        {
            rl.setVisibility(View.VISIBLE);
            boughtSumView.setText(Float.toString(lda.getListPurchasedSum(mainListItemId)));
            totalSumView.setText(Float.toString(sum));
            // Left to buy is total minus purchased, both taken fresh from lda: total 10 and
            // purchased 4 show 6.
            leftBuyView.setText(Float.toString(lda.getListSum(mainListItemId) - lda.getListPurchasedSum(mainListItemId)));
        }

		SharedPreferences sPref = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
		// The flag defaults to false and is not written here, so the swipe hint appears on every
		// resume while it stays false and the list has items.
		boolean showSwipeDialog = sPref.getBoolean("show_swipe_dialog", false);

		if (list == null || showSwipeDialog) return;
		if (list.size() == 0) return;
		if (!showSwipeDialog) new SwipeDialog(this).show();
    }
	
	@Override
	public void onBackPressed() {
		    // Finishes with any shared-element return transition before the default back handling
		    // runs.
		    supportFinishAfterTransition();
            super.onBackPressed();
	}
	
	
    public String generateMainListName(String name) {
		// Appends today's long-format date, separated by a space, to the given name.
		return name + " " + getNowDate();
	}
    
    public static String getNowDate(){
		Calendar c = Calendar.getInstance();
		Date d = new Date();
		c.setTime(d);
		// Formats d directly in the default locale's long date style; the Calendar set above does
		// not take part in the result.
		return DateFormat.getDateInstance(DateFormat.LONG).format(d);
	}
	
    public List<ListItem> getList(int listId)
    {
		List<ListItem> list = new ArrayList<>();

		// Yields an empty list when lda reports it is not created; otherwise whatever getListItems
		// returns for the id.
		if (lda.isCreated()) {
            list = lda.getListItems(listId);
        }
		return list;
	}



    /**
     * Holds no copy of the data: it reads ListActivity.list on every call, so outer reassignments
     * become visible only after a notify.
     */
    class ListRVAdapter extends RecyclerView.Adapter<ListRVAdapter.ListViewHolder> {
        /**
         * Reassigned by checkItem for each of its two animation phases.
         */
        Animation scaleYAnimation;

        Typeface itemFace;

        public ListRVAdapter(){

			itemFace = Typeface.createFromAsset(getAssets(), Constants.ITEM_FONT);
		}

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

            return new ListViewHolder(v);
        }

        /**
         * Last bound position, shared by scaleAnimation and onBindViewHolder to tell scrolling
         * down from scrolling up.
         */
        protected int mLastPosition = -1;
        protected void scaleAnimation(View view, int position){

            // Only rows beyond the last animated position scale in from their centre, each with a
            // random duration from 0 to 500 ms.
            if (position > mLastPosition) {

                ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(new Random().nextInt(501));//to make duration random number between [0,501)
                view.startAnimation(anim);

                mLastPosition = position;
            }
        }

        @Override
        public void onBindViewHolder(ListViewHolder lvh, int i) {

            Animation animation = AnimationUtils.loadAnimation(ListActivity.this,
                    (i > mLastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            lvh.itemView.startAnimation(animation);
            mLastPosition = i;

            String itemText;

			// The animation has already started, so a null list leaves the recycled holder showing
			// its previous contents.
			if (ListActivity.this.list == null) return;

            ListItem li = ListActivity.this.list.get(i);

            Float sum = li.getSum();
            String itemName = li.getName();

            SharedPreferences sPref = getSharedPreferences(Constants.SHARED_PREFS_NAME, MODE_PRIVATE);
			// Defaults to true, so zero-sum rows hide their sum unless the preference is turned
			// off.
			boolean hideZero = sPref.getBoolean("hide_zero", true);

			// With zero sum and hiding on, the text is the name, plus amount and unit in brackets
			// when amount is non-zero; otherwise amount, unit and price are shown, e.g. name
			// "Milk", amount "2", unit "l", price "1.5" give "Milk (2l/1.5)".
			if (sum == 0 && hideZero) {
			    itemText = li.getName();
                if ( li.getAmount() != 0 ) {

                    itemText = li.getName() + " (" + li.getStrAmount() + li.getUnit() + ")";
                }
			    lvh.itemSum.setVisibility(View.GONE);

			} else {
				String price = li.getStrPrice();

				itemText = li.getName() + " ("
						+ li.getStrAmount() + li.getUnit() + "/" + price + ")";

				lvh.itemSum.setVisibility(View.VISIBLE);
				lvh.itemSum.setText(li.getStrSum());
			}

            // The badge letter is the first character of the composed text, which is the item
            // name's first character, upper-cased.
            String letter = itemText.substring(0, 1);
            letter = letter.toUpperCase();

            lvh.itemIcon.setText(letter);
            lvh.itemIcon.setBackgroundColor(li.getColor());

            lvh.itemSum.setTypeface(itemFace);

            lvh.itemName.setText(itemText);
            lvh.itemName.setTypeface(itemFace);

			// Both branches set every colour because holders are recycled; purchased rows are
			// greyed, others restored to white, black and the accent colour.
			if (li.isPurchased()) {
				lvh.my_cv.setCardBackgroundColor(Color.LTGRAY);
				lvh.itemIcon.setBackgroundColor(Color.GRAY);
				lvh.itemName.setTextColor(Color.GRAY);
				lvh.itemSum.setTextColor(Color.GRAY);
			} else {
				lvh.my_cv.setCardBackgroundColor(Color.WHITE);
				lvh.itemIcon.setBackgroundColor(li.getColor());
				lvh.itemName.setTextColor(Color.BLACK);
				lvh.itemSum.setTextColor(getResources().getColor(R.color.orange_accent));
			}

			if (li.isChecked()) {
				// The badge was just set to a letter, so setItemIcon takes its cross branch, marks
				// the item checked and calls lda.update on each bind of a checked row.
				setItemIcon(lvh.itemIcon, li);
			}
		}

		public boolean isItemPurchased(int position){

            // Reads the current, possibly filtered, `list`, so the position must come from the
            // same data the adapter is showing.
            ListItem li = ListActivity.this.list.get(position);
			return li.isPurchased();
		}
		
		
		/**
		 * Two-phase toggle: scale_in_y runs first, and when it ends the badge switches state and
		 * scale_out_y plays on the same view.
		 */
		public void checkItem(
				final TextView tv, final ListItem item) {

			scaleYAnimation = AnimationUtils.loadAnimation(
					ListActivity.this, R.anim.scale_in_y);

			scaleYAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					scaleYAnimation = AnimationUtils.loadAnimation(
							ListActivity.this, R.anim.scale_out_y);

					tv.startAnimation(scaleYAnimation);
					setItemIcon(tv, item);
				}
			});

			tv.startAnimation(scaleYAnimation);
		}

		// toggles the icon between the item's first letter and the "checked" cross
		private void setItemIcon(TextView tv, ListItem item) {

			String iconText = tv.getText().toString();
			// The multiplication sign marks a checked item; any other text is treated as the
			// unchecked letter.
			if (iconText.equalsIgnoreCase("\u00D7")) {

				tv.setText(item.getName().substring(0, 1).toUpperCase());
				tv.setBackgroundColor(item.getColor());
				item.setChecked(false);

			} else {
				tv.setText("\u00D7");
				tv.setBackgroundColor(Color.LTGRAY);
				item.setChecked(true);
			}
			// Persists the new checked flag on every toggle.
			lda.update(item);
		}
		
		/**
		 * Marks the item bought and unchecked, saves it, reloads `list`, refreshes the three sums,
		 * then rebinds all rows via notifyDataSetChanged.
		 */
		public void toEnd(int position) {

			Log.d("pos= ",Integer.toString(position));

			ListItem item = list.get(position);
				
			item.setPurchased(true);
			item.setChecked(false);
			
			// The update must come before getList so the reload sees the new purchase state.
			lda.update(item);
			lda.select(item.getId());
			list = getList(mainListItemId);

			boughtSumView.setText(Float.toString(lda.getListPurchasedSum(mainListItemId)));
			totalSumView.setText(Float.toString(lda.getListSum(mainListItemId)));
			leftBuyView.setText(Float.toString(lda.getListSum(mainListItemId) - lda.getListPurchasedSum(mainListItemId)));

			notifyItemRemoved(position);
			notifyItemChanged(position);
			notifyDataSetChanged();
		}

		/**
		 * Mirror of toEnd: clears purchased and checked, saves, reloads and refreshes sums the
		 * same way.
		 */
		public void toList(int position) {

			Log.d("pos= ",Integer.toString(position));

			ListItem item = list.get(position);

			item.setPurchased(false);
			item.setChecked(false);

			lda.update(item);
			lda.select(item.getId());
			list = getList(mainListItemId);

			boughtSumView.setText(Float.toString(lda.getListPurchasedSum(mainListItemId)));
			totalSumView.setText(Float.toString(lda.getListSum(mainListItemId)));
			leftBuyView.setText(Float.toString(lda.getListSum(mainListItemId) - lda.getListPurchasedSum(mainListItemId)));

			notifyItemRemoved(position);
			notifyItemChanged(position);
			notifyDataSetChanged();
		}

        private void setVisibilitySum(int visibility){
        	boughtSumView.setVisibility(visibility);
        	totalSumView.setVisibility(visibility);
        	leftBuyView.setVisibility(visibility);
        }

		public void deleteItem(int position) {

			// Deletes by the item's id, not its position, so the id is read from `list` before it
			// is reloaded.
			lda.delete(list.get(position).getId());
			// The whole list is reloaded, so after notifyItemRemoved every row is rebound.
			list = getList(mainListItemId);

            boughtSumView.setText(Float.toString(lda.getListPurchasedSum(mainListItemId)));
            totalSumView.setText(Float.toString(lda.getListSum(mainListItemId)));
            leftBuyView.setText(Float.toString(lda.getListSum(mainListItemId) - lda.getListPurchasedSum(mainListItemId)));

            notifyItemRemoved(position);
			notifyDataSetChanged();
		}

		@Override
        public int getItemCount() {
			if(list != null)
				return list.size();
			else 
				return 0;
        }

        @Override
        public void onViewAttachedToWindow(ListViewHolder holder) {}

        /**
         * The row and its badge share one click handler, told apart by the clicked view's id.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView itemName;
            TextView itemIcon;
            TextView itemSum;
            CardView my_cv;
            ListViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                my_cv = itemView.findViewById(R.id.fcv);
                itemIcon = itemView.findViewById(R.id.itemIcon);
                itemIcon.setOnClickListener(this);
                itemName = itemView.findViewById(R.id.itemNameTextView);
                itemSum = itemView.findViewById(R.id.itemSumView);
            }

            @Override
            public void onClick(View v) {


					
					if (v.getId() == R.id.itemIcon)
					{
                        ListItem item = list.get(getAdapterPosition());

						// Badge taps are ignored for purchased items; otherwise the checked state
						// toggles with animation.
						if(item.isPurchased()) return;

						checkItem(itemIcon, item);
					} else {
                        Intent intent = new Intent(ListActivity.this, AddListItemActivity.class);

                        // The item's id is read from `list` at the holder's current position, so
                        // the editor opens the item this row shows.
                        int itemId = ListActivity.this.list.get(getAdapterPosition()).getId();
                        
                        intent.putExtra("main_list_item_id", mainListItemId);
                        intent.putExtra("item_id", itemId);


                        ActivityOptionsCompat options =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(ListActivity.this, itemIcon, "itemIcon");

                        startActivity(intent, options.toBundle());

                    }

			}
        }

    }

    /**
     * Numbers lines from 1; items with a non-zero amount get " - " plus amount and unit, so Bread
     * with amount 0 then Milk give "1. Bread\n2. Milk - " followed by Milk's amount, unit and a
     * newline.
     */
    public static String convertListToMessage(List<ListItem> list) {

		if (list == null) return "";

		String message = "";
		for (int i = 0; i < list.size(); i++) {

			ListItem item = list.get(i);

			if (item.getAmount() != 0)
				message += Integer.toString(i+1) + ". "
						+ item.getName() + " - "
						+ item.getAmount()
						+ item.getUnit() + "\n";
			else
				message += Integer.toString(i+1) + ". "
						+ item.getName() + "\n";
		}
		return  message;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.list_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        String message = "";

		if (item.getItemId() == R.id.menu_share_all)
		{
			// Shares the list as currently shown, so an active filter limits it; the other share
			// options query lda directly.
			message = convertListToMessage(list);
		}
		else if ( item.getItemId()== R.id.menu_share_not_purchased)
		{
			message = convertListToMessage(lda.getNotPurchasedItems(mainListItemId));
		}
		else if ( item.getItemId() == R.id.menu_share_purchased)
		{
			message = convertListToMessage(lda.getPurchasedItems(mainListItemId));
		}
		else if ( item.getItemId() == R.id.menu_share_checked)
		{
			message = convertListToMessage(lda.getCheckedItems(mainListItemId));
		}
		else if (item.getItemId() == R.id.filter)
		{
			showFilterDialog();
			return true;
		}
		else if (item.getItemId() == android.R.id.home)
		{
			supportFinishAfterTransition();
			return true;
		}

        // convertListToMessage returns "" for a null or empty list, so either case ends here with
        // the toast.
        if (message.length() == 0) {
			Toast.makeText(this,getString(R.string.nothing_to_share) ,Toast.LENGTH_LONG).show();
			return true;
		}

        MyUtils.shareWith(this, message);
        return true;
    }

	private void showFilterDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filter_dialog_layout);

		// Buttons are added in this array's order, so a button's index in the group is the
		// position applyFilter expects.
		String[] stringArray = getResources().getStringArray(R.array.filter_array);

		// Delays dismissal so the selected button is seen before the dialog closes; the dismiss
		// listener removes the pending runnable.
		final Handler handler = new Handler();

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
		};


		RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Finds the checked button's index by scanning the children; RadioGroup gives
				// id-less added buttons generated ids, which this match relies on.
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					View view = group.getChildAt(i);
					if (view.getId() == checkedId) {
						applyFilter(i);
						// The filter applies at once; the dialog closes 300 ms later.
						handler.postDelayed(runnable, 300);
					}
				}
			}
		});

		for(int i = 0; i < stringArray.length; i++){
			RadioButton rButton = new RadioButton(ListActivity.this);
			rButton.setText(stringArray[i]);
			radioGroup.addView(rButton);
		}

		dialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;

		dialog.show();
		// Registered after show, and removes a pending dismissal when the dialog closes by other
		// means.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				handler.removeCallbacks(runnable);
			}
		});
	}

	private void applyFilter(int filterPosition) {
		// 0 all items, 1 not purchased, 2 purchased, 3 checked, 4 not checked; any other value
		// leaves `list` unchanged.
		switch(filterPosition){
			case 0:
				this.list = lda.getListItems(mainListItemId);
				listRV.getAdapter().notifyDataSetChanged();
				return;
			case 1:
				this.list = lda.getNotPurchasedItems(mainListItemId);
				listRV.getAdapter().notifyDataSetChanged();
				return;
			case 2:
				this.list = lda.getPurchasedItems(mainListItemId);
				listRV.getAdapter().notifyDataSetChanged();
				return;
			case 3:
				this.list = lda.getCheckedItems(mainListItemId);
				listRV.getAdapter().notifyDataSetChanged();
				return;
			case 4:
				this.list= lda.getNotCheckedItems(mainListItemId);
				listRV.getAdapter().notifyDataSetChanged();
			default:

		}
	}

}
