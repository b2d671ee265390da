/*
 * Drives MainActivity through Robolectric as a user would, then checks what lands in the list
 * store, the shared preferences and the started intents. storeList and storeItem fill the store
 * before a main screen is built, because the screen reads the store when set up. Phone follows
 * started activities, swipes rows and picks popup items, and idles the main looper so that queued
 * work runs before an assertion. Settings are written to the same preferences file the screen
 * reads, with commit, before the activity that uses them is built.
 */
package com.landalin.shopinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.landalin.shopinglist.activities.AddListActivity;
import com.landalin.shopinglist.activities.AddListItemActivity;
import com.landalin.shopinglist.activities.GuideActivity;
import com.landalin.shopinglist.activities.MainActivity;
import com.landalin.shopinglist.activities.SettingsActivity;
import com.landalin.shopinglist.adapters.ToolBar;
import com.landalin.shopinglist.data.Constants;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.data.MySQLite;
import com.landalin.shopinglist.utils.MyDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the main screen, each run from MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MainListDataAdapter lists = new MainListDataAdapter(app);
    /**
     * The file the screens read their settings from: auto_name_key, show_date, show_in_cart,
     * show_total, show_left_buy and rated.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_shared_prefs", Context.MODE_PRIVATE);

    private MainListItem storeList(String name, int color, int icon, long date) {
        MainListItem list = new MainListItem();
        list.setListName(name);
        list.setColor(color);
        list.setIconIndex(icon);
        list.setDate(date);
        lists.add(list);
        // getLast returns the list with the greatest date, not the last one inserted, so a caller
        // that uses the result must pass a date later than any stored one.
        return lists.getLast();
    }

    /**
     * The item is stored straight into the list with this id; the unit is always kg, which the
     * shared-text check expects.
     */
    private void storeItem(int listId, String name, float amount, float price, boolean bought) {
        ListItem item = new ListItem();
        item.setListId(listId);
        item.setName(name);
        item.setUnit("kg");
        item.setAmount(amount);
        item.setPrice(price);
        item.setPurchased(bought);
        new ListDataAdapter(app).add(item);
    }

    private static RecyclerView cards(Activity main) {
        return main.findViewById(R.id.mainListRV);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void openCardMenu(Activity main, int position, int itemId) {
        // The options view on the card opens a popup menu; idling lets it show before the item
        // with itemId is picked.
        Phone.row(cards(main), position).findViewById(R.id.optionsMenuView).performClick();
        Phone.idle();
        Phone.clickPopupItem(itemId);
    }

    private static void pressBack(Activity activity) {
        // Both halves of the key press are sent, as a real back key would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.idle();
    }

    private static void clickRateDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.idle();
    }

    private static String sharedText(Activity from) {
        // Sharing goes through a chooser whose wrapped intent carries the text. Each call takes
        // the next started activity, so it must follow the share it checks.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startShowsTheStoredListsAsCards() {
        // With no lists stored, a fresh start shows no cards; the card appears only in a screen
        // built after the list was stored.
        assertEquals(0, cards(Robolectric.buildActivity(MainActivity.class).setup().get()).getChildCount());
        storeList("FOOD", Constants.RED, 2, 1);

        View card = Phone.row(cards(Robolectric.buildActivity(MainActivity.class).setup().get()), 0);
        assertEquals("FOOD", text(card, R.id.titleEditText));
        ImageView icon = card.findViewById(R.id.listIcon);
        // The icon index picks the drawable from Constants.list_icons, and the stored colour
        // becomes the icon's background.
        assertEquals(Constants.list_icons[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Constants.RED, ((ColorDrawable) icon.getBackground()).getColor());
    }

    @Test
    public void newListIsStoredWithTheChosenColourAndIconAndShowsAsACard() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.fab).performClick();
        // The floating button starts AddListActivity, which follow builds up to resumed.
        AddListActivity add = Phone.follow(controller.get());
        EditText name = add.findViewById(R.id.listName);
        name.setText("party");
        ToolBar colors = add.findViewById(R.id.color_selector);
        Phone.row(colors, 2).findViewById(R.id.colorView).performClick();
        // hide makes the colour bar GONE, and switching from there makes it VISIBLE again.
        colors.hide();
        assertEquals(View.GONE, colors.getVisibility());
        colors.switching();
        assertEquals(View.VISIBLE, colors.getVisibility());
        GridView icons = add.findViewById(R.id.iconsGrid);
        icons.performItemClick(icons.getChildAt(5), 5, 5);
        add.findViewById(R.id.doneFAB).performClick();

        // Saving a new list goes on to the item screen. The name typed as "party" is stored
        // upper-cased, colour row 2 maps to list_items_colors[2], and grid cell 5 to icon index 5.
        assertTrue(Phone.follow(add) instanceof AddListItemActivity);
        MainListItem stored = lists.getLast();
        assertEquals("PARTY", stored.getListName());
        assertEquals(Constants.list_items_colors[2], stored.getColor());
        assertEquals(5, stored.getIconIndex());
        // Pausing and resuming brings the main screen back to front, as on return from the add
        // screens, after which the new list is the card at row 0.
        controller.pause().resume();
        Phone.idle();
        assertEquals("PARTY", text(Phone.row(cards(controller.get()), 0), R.id.titleEditText));
    }

    @Test
    public void autoNameFollowsTheSetting() throws Exception {
        storeList("A", Constants.RED, 0, 1);
        storeList("B", Constants.RED, 0, 2);
        String prefix = app.getString(R.string.main_list_prefix);
        // Each pair is a setting value and the name the add screen should offer. With lists A and
        // B stored, the number mode gives the prefix and 2, and the none mode leaves the field
        // empty.
        String[][] expected = {
                {app.getString(R.string.list_date), prefix + " " + MyDate.getNowDate(3)},
                {app.getString(R.string.list_num), prefix + " 2"},
                {app.getString(R.string.none), ""}};
        for (String[] setting : expected) {
            // Each setting is committed before a new main screen is built, since the name is
            // filled in when the add screen opens.
            prefs.edit().putString("auto_name_key", setting[0]).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.fab).performClick();
            Activity add = Phone.follow(main);
            assertEquals(setting[1], ((EditText) add.findViewById(R.id.listName)).getText().toString());
        }
    }

    @Test
    public void editListChangesItsStoredNameAndColour() throws Exception {
        int id = storeList("FOOD", Constants.RED, 2, 1).getId();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openCardMenu(controller.get(), 0, R.id.menu_change_name);
        // The change-name menu item opens the same add screen, filled with the stored name.
        AddListActivity edit = Phone.follow(controller.get());
        EditText name = edit.findViewById(R.id.listName);
        assertEquals("FOOD", name.getText().toString());
        name.setText("market");
        Phone.row(edit.findViewById(R.id.color_selector), 3).findViewById(R.id.colorView).performClick();
        edit.findViewById(R.id.doneFAB).performClick();

        // Editing finishes the screen instead of going on to items. The new name is upper-cased,
        // colour row 3 maps to list_items_colors[3], and the icon index 2 is kept.
        assertTrue(edit.isFinishing());
        MainListItem stored = lists.select(id);
        assertEquals("MARKET", stored.getListName());
        assertEquals(Constants.list_items_colors[3], stored.getColor());
        assertEquals(2, stored.getIconIndex());
        controller.pause().resume();
        Phone.idle();
        assertEquals("MARKET", text(Phone.row(cards(controller.get()), 0), R.id.titleEditText));
    }

    @Test
    public void swipeOrMenuDeletesAList() {
        storeList("FOOD", Constants.RED, 2, 1);
        storeList("HOME", Constants.BLUE, 3, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A left swipe on row 0 removes that list from both the cards and the store; the delete
        // menu item then removes the last one.
        Phone.swipe(cards(main), 0, false);
        assertEquals(1, cards(main).getAdapter().getItemCount());
        assertEquals(1, lists.getCount());
        openCardMenu(main, 0, R.id.menu_delete_list);
        assertEquals(0, cards(main).getAdapter().getItemCount());
        assertEquals(0, lists.getCount());
    }

    @Test
    public void shareSendsTheListsItemsAsNumberedLines() {
        // EMPTY (date 1) sits on card 0 and FOOD (date 2) on card 1.
        storeList("EMPTY", Constants.RED, 1, 1);
        int id = storeList("FOOD", Constants.RED, 2, 2).getId();
        storeItem(id, "Milk", 2, 1.5f, false);
        storeItem(id, "Bread", 0, 0, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        openCardMenu(main, 1, R.id.menu_share_list);
        // Both items are unbought, so the newest, Bread, comes first. EMPTY has no items, so its
        // shared text is empty.
        assertEquals("1. Bread\n2. Milk - 2.0kg\n", sharedText(main));
        openCardMenu(main, 0, R.id.menu_share_list);
        assertEquals("", sharedText(main));
    }

    @Test
    public void cardsShowDateAndSumsOnlyWhenTheSettingsAreOn() {
        // The date is in milliseconds and is shown through MyDate.convertDate in mode 1.
        MainListItem list = storeList("FOOD", Constants.RED, 2, 1_700_000_000_000L);
        storeItem(list.getId(), "Milk", 2, 2, true);
        storeItem(list.getId(), "Cheese", 1, 8.5f, false);
        prefs.edit().putBoolean("show_date", true).putBoolean("show_in_cart", true)
                .putBoolean("show_total", true).putBoolean("show_left_buy", true).commit();

        View card = Phone.row(cards(Robolectric.buildActivity(MainActivity.class).setup().get()), 0);
        assertEquals(MyDate.convertDate(list.getDate(), 1), text(card, R.id.dateView));
        // Milk is bought at 2 x 2 = 4 and Cheese is unbought at 1 x 8.5. The total is 12.5 and the
        // amount left to buy is 12.5 - 4 = 8.5, all printed as floats.
        assertEquals("4.0", text(card, R.id.bouthValue));
        assertEquals("12.5", text(card, R.id.totalValue));
        assertEquals("8.5", text(card, R.id.leftBuyValue));

        // Clearing the preferences turns all four settings off, and every one of the four views is
        // then GONE.
        prefs.edit().clear().commit();
        card = Phone.row(cards(Robolectric.buildActivity(MainActivity.class).setup().get()), 0);
        for (int id : new int[]{R.id.dateView, R.id.bouthValue, R.id.totalValue, R.id.leftBuyValue}) {
            assertEquals(View.GONE, card.findViewById(id).getVisibility());
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_guide, 0);
        // Each drawer item is run through its menu id. The guide and settings items start their
        // screens, and rate marks the app as rated and opens the store page for the app's package.
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertTrue(prefs.getBoolean("rated", false));
        assertEquals("market://details?id=com.landalin.shopinglist", shadowOf(main).getNextStartedActivity().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_landalin, 0);
        // Share sends the share_message text followed by the app's store link; feedback opens a
        // mail chooser holding one address. Only exit finishes the main screen.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        String message = sharedText(main);
        assertTrue(message.startsWith(main.getString(R.string.share_message)));
        assertTrue(message.endsWith("https://play.google.com/store/apps/details?id=com.landalin.shopinglist"));
        drawer.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertFalse(main.isFinishing());
        drawer.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until the app is rated, back shows the rating dialog instead of finishing; the negative
        // button then finishes.
        pressBack(main);
        assertFalse(main.isFinishing());
        clickRateDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        // The positive button stores the rated flag, opens the store page and keeps the screen
        // open.
        clickRateDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("rated", false));
        assertEquals("market://details?id=com.landalin.shopinglist", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        // Resetting clears the latest dialog, so null proves that back, once rated, finishes
        // without asking.
        ShadowDialog.reset();
        pressBack(main);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cardWithAnIconOutsideTheTableGetsAStoredRandomIcon() {
        // An index equal to the table length is out of range, and the store then gives -1 as the
        // resource id.
        int id = storeList("FOOD", Constants.RED, Constants.list_icons.length, 1).getId();
        assertEquals(-1, lists.select(id).getIconResId());

        ImageView icon = Phone.row(cards(Robolectric.buildActivity(MainActivity.class).setup().get()), 0)
                .findViewById(R.id.listIcon);
        MainListItem stored = lists.select(id);
        // Showing the card stores a new index inside the table, and the drawable matches that
        // index's resource.
        assertTrue(stored.getIconIndex() < Constants.list_icons.length);
        assertEquals(stored.getIconResId(), shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listStoreReadsBackTheNewestUpdatesAndDeletes() {
        MainListItem older = storeList("OLD", Constants.RED, 1, 20);
        MainListItem newer = storeList("NEW", Constants.BLUE, 2, 30);
        storeList("OLDEST", Constants.CYAN, 3, 10);
        // NEW (date 30) is the newest although OLDEST (date 10) was inserted after it.
        assertEquals(newer.getId(), lists.getLast().getId());

        older.setListName("RENAMED");
        older.setColor(Constants.LIME);
        older.setNote("for Sunday");
        // update reports one changed row and saves the name, note and colour, leaving the date at
        // 20.
        assertEquals(1, lists.update(older));
        MainListItem read = lists.select(older.getId());
        assertEquals("RENAMED", read.getListName());
        assertEquals("for Sunday", read.getNote());
        assertEquals(Constants.LIME, read.getColor());
        assertEquals(20, read.getDate());

        // After NEW is deleted, select gives null, OLD (date 20) becomes the newest over OLDEST
        // (date 10), and two lists remain.
        assertEquals(1, lists.delete(newer.getId()));
        assertNull(lists.select(newer.getId()));
        assertEquals(older.getId(), lists.getLast().getId());
        assertEquals(2, lists.getCount());

        storeItem(older.getId(), "Milk", 1, 1, false);
        // inTable looks for a name in the given table, and either adapter can ask about either
        // table.
        assertTrue(lists.inTable(MySQLite.TABLE_LIST, "Milk"));
        assertFalse(lists.inTable(MySQLite.TABLE_LIST, "RENAMED"));
        assertTrue(new ListDataAdapter(app).inTable(MySQLite.TABLE_MAIN_LIST, "RENAMED"));

        MySQLite helper = new MySQLite(app);
        // An upgrade from version 1 to 2 leaves no stored lists.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        assertEquals(0, lists.getCount());
    }
}
