/*
 * Each test builds its data directly in the database, then checks screens reached as a user would.
 * setUp stores the swipe-hint flag and adds the list "Food", and item files every item under list
 * id 1, the id the first stored list is expected to get. open builds MainActivity once per test,
 * taps a card and returns the ListActivity it starts. The helpers read row names, the three sums
 * and the shared text back from views and intents, and several tests also check the stored rows
 * through ListDataAdapter.
 */
package com.landalin.shopinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.landalin.shopinglist.activities.AddListItemActivity;
import com.landalin.shopinglist.activities.ListActivity;
import com.landalin.shopinglist.activities.MainActivity;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The jobs of a list and its items, each reached from MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * The colour of every seeded list and item; the list screen's toolbar and header must show it
     * unchanged.
     */
    private static final int BLUE = 0xFF2196F3;
    private static final long MARCH_15_2024_NOON = 1710504000000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final ListDataAdapter lda = new ListDataAdapter(app);
    /**
     * Built on the first open and reused, so every list screen in a test starts from the same main
     * screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Stored before any screen opens so the hint dialog stays away;
        // swipeHintShowsUntilClosedOnce clears it again.
        prefs().edit().putBoolean("show_swipe_dialog", true).commit();
        list("Food");
    }

    @Test
    public void openListShowsHeaderItemsInOrderAndSums() throws Exception {
        item("Bread", 1, 2, true, false);
        item("Milk", 2, 1.5f, false, false);
        item("Eggs", 10, 0.5f, true, false);
        item("Salt", 1, 1, false, false);
        list("Home");
        // Card 0 is Food, which holds every item; card 1 is the empty Home list.
        ListActivity a = open(0);
        Toolbar bar = a.findViewById(R.id.list_toolbar);
        assertEquals("Food", bar.getTitle().toString());
        assertEquals(BLUE, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(BLUE, ((ColorDrawable) a.findViewById(R.id.list_header).getBackground()).getColor());
        ImageView icon = a.findViewById(R.id.list_icon);
        // Icon index 2 selects the third entry of Constants.list_icons.
        assertEquals(R.drawable.ic_mlist_icon3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("15 March 2024", text(a, R.id.dateView));
        // Unbought rows come before bought ones, newest first within each group: Salt, Milk, then
        // Eggs, Bread.
        assertEquals("Salt (1kg/1);Milk (2kg/1.5);Eggs (10kg/0.5);Bread (1kg/2);", rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sumInfoLayout).getVisibility());
        // Bought 1 × 2 + 10 × 0.5 = 7.0; total 7.0 + 2 × 1.5 + 1 × 1 = 11.0; left 11.0 − 7.0 =
        // 4.0.
        assertEquals("7.0/11.0/4.0", sums(a));
        // Home has no items, so its sum bar is hidden.
        assertEquals(View.GONE, open(1).findViewById(R.id.sumInfoLayout).getVisibility());
    }

    @Test
    public void addItemStoresItShowsItAndRemembersItsName() throws Exception {
        ListActivity a = open(0);
        AddListItemActivity add = plus(a);
        setText(add, R.id.itemName, "milk");
        add.findViewById(R.id.detailsButton).performClick();
        Phone.idle();
        // A lone "." in each field must be accepted without a crash before real numbers are typed.
        setText(add, R.id.itemAmountInput, ".");
        setText(add, R.id.itemPriceInput, ".");
        setText(add, R.id.itemAmountInput, "2.5");
        setText(add, R.id.itemPriceInput, "4");
        // The sum follows each edit: 2.5 × 4 = 10.0, then 2 × 1.5 = 3.0.
        assertEquals("10.0", text(add, R.id.itemSumView));
        setText(add, R.id.itemAmountInput, "2");
        setText(add, R.id.itemPriceInput, "1.5");
        assertEquals("3.0", text(add, R.id.itemSumView));
        add.findViewById(R.id.doneFAB).performClick();
        ListActivity back = Phone.follow(add);
        assertTrue(add.isFinishing());
        // The typed "milk" is stored as "Milk"; the list row shows the sum as "3", while the edit
        // screen shows "3.0".
        assertEquals("Milk (2kg/1.5);", rows(back));
        assertEquals("3", text(Phone.row(rv(back), 0), R.id.itemSumView));
        assertEquals("0.0/3.0/3.0", sums(back));
        ListItem stored = lda.getListItems(1).get(0);
        assertEquals(3f, stored.getSum(), 0);
        // 0xFF1A78C2 equals MaterialColors.getDarkAccentColor(BLUE): 0x21, 0x96 and 0xF3 times
        // four fifths give 0x1A, 0x78 and 0xC2.
        assertEquals(0xFF1A78C2, stored.getColor());
        AddListItemActivity again = plus(back);
        AutoCompleteTextView name = again.findViewById(R.id.itemName);
        // The field opens with no suggestions loaded; the remembered "Milk" appears only once "mi"
        // is typed, not after "m".
        assertEquals(0, name.getAdapter().getCount());
        // AutoCompleteTextView opens its popup only while its window has focus.
        showAndFocus(name);
        assertEquals(0, suggest(name, "m").size());
        assertEquals(Arrays.asList("Milk"), suggest(name, "mi"));
    }

    @Test
    public void voiceFillsTheNameOrSaysThereIsNoRecogniser() throws Exception {
        AddListItemActivity add = plus(open(0));
        View done = add.findViewById(R.id.doneFAB);
        // With an empty name, the done button shows a microphone and starts speech input.
        assertEquals(R.drawable.ic_mic_black_24dp, fabIcon(add));
        // With checkActivities on, startActivity throws for an intent no activity resolves, so the
        // screen shows its not-supported toast; with it off, the intent is recorded instead.
        shadowOf(add.getApplication()).checkActivities(true);
        done.performClick();
        assertEquals(app.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
        shadowOf(add.getApplication()).checkActivities(false);
        done.performClick();
        Intent asked = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Of the two candidates, only the first, "bread", fills the name, and the icon and the
        // button then change.
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("bread", "bead")));
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, answer);
        assertEquals("bread", text(add, R.id.itemName));
        assertEquals("B", text(add, R.id.itemIcon));
        assertEquals(R.drawable.ic_done, fabIcon(add));
    }

    @Test
    public void editItemStoresChangesAndListShowsThem() throws Exception {
        item("Milk", 2, 1.5f, false, false);
        ListActivity a = open(0);
        Phone.row(rv(a), 0).performClick();
        AddListItemActivity edit = Phone.follow(a);
        assertEquals("Milk", text(edit, R.id.itemName));
        assertEquals("2.0", text(edit, R.id.itemAmountInput));
        assertEquals("1.5", text(edit, R.id.itemPriceInput));
        // On opening, the sum carries the currency symbol, here "$" (2 × 1.5 = 3.0); recalculated
        // while typing, it shows without it (3 × 1.5 = 4.5).
        assertEquals("3.0$", text(edit, R.id.itemSumView));
        setText(edit, R.id.itemName, "Oat milk");
        setText(edit, R.id.itemAmountInput, "3");
        assertEquals("4.5", text(edit, R.id.itemSumView));
        edit.findViewById(R.id.doneFAB).performClick();
        ListActivity back = Phone.follow(edit);
        assertEquals("Oat milk (3kg/1.5);", rows(back));
        assertEquals("4.5", text(Phone.row(rv(back), 0), R.id.itemSumView));
        assertEquals("0.0/4.5/4.5", sums(back));
    }

    @Test
    public void swipeRightBuysAndTakesBack() throws Exception {
        item("Milk", 2, 1.5f, false, false);
        item("Bread", 1, 2, false, false);
        ListActivity a = open(0);
        // Row 0 is Bread, the newer item; once bought, it moves below Milk and turns grey.
        Phone.swipe(rv(a), 0, true);
        assertEquals("Put into the cart: Bread", ShadowToast.getTextOfLatestToast());
        assertEquals("Milk (2kg/1.5);Bread (1kg/2);", rows(a));
        View bread = Phone.row(rv(a), 1);
        assertEquals(0xFFCCCCCC, ((CardView) bread.findViewById(R.id.fcv)).getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF888888, ((TextView) bread.findViewById(R.id.itemNameTextView)).getCurrentTextColor());
        // Bought 1 × 2 = 2.0, total 3.0 + 2.0 = 5.0, left 3.0.
        assertEquals("2.0/5.0/3.0", sums(a));
        Phone.swipe(rv(a), 1, true);
        assertEquals("Taken out of the cart: Bread", ShadowToast.getTextOfLatestToast());
        // Taking it back puts Bread first again, and nothing counts as bought.
        assertEquals("Bread (1kg/2);Milk (2kg/1.5);", rows(a));
        assertEquals("0.0/5.0/5.0", sums(a));
        assertFalse(lda.getListItems(1).get(0).isPurchased());
    }

    @Test
    public void swipeLeftDeletes() throws Exception {
        item("Milk", 2, 1.5f, false, false);
        item("Bread", 1, 2, false, false);
        ListActivity a = open(0);
        Phone.swipe(rv(a), 0, false);
        // Bread goes from both the screen and the table, leaving Milk's 2 × 1.5 = 3.0 to buy.
        assertEquals("Deleted: Bread", ShadowToast.getTextOfLatestToast());
        assertEquals("Milk (2kg/1.5);", rows(a));
        assertEquals("0.0/3.0/3.0", sums(a));
        assertEquals(1, lda.getListItems(1).size());
    }

    @Test
    public void tappingTheLetterChecksAndUnchecksButNotABoughtItem() throws Exception {
        item("Milk", 2, 1.5f, false, false);
        item("Bread", 1, 2, true, false);
        ListActivity a = open(0);
        TextView milk = Phone.row(rv(a), 0).findViewById(R.id.itemIcon);
        milk.performClick();
        Phone.idle();
        // A checked row shows "×" in place of its letter and the flag is stored; a second tap
        // brings the letter back.
        assertEquals("\u00D7", milk.getText().toString());
        assertTrue(lda.getListItems(1).get(0).isChecked());
        milk.performClick();
        Phone.idle();
        assertEquals("M", milk.getText().toString());
        assertFalse(lda.getListItems(1).get(0).isChecked());
        TextView bread = Phone.row(rv(a), 1).findViewById(R.id.itemIcon);
        // Bread is bought, so tapping its letter changes neither the row nor the stored flag.
        bread.performClick();
        Phone.idle();
        assertEquals("B", bread.getText().toString());
        assertFalse(lda.getListItems(1).get(1).isChecked());
    }

    @Test
    public void filterShowsJustTheChosenItems() throws Exception {
        item("Apple", 0, 0, false, false);
        item("Bread", 0, 0, false, true);
        item("Cheese", 0, 0, true, false);
        ListActivity a = open(0);
        // Radio positions 0 to 4 show all items, not bought, bought, checked and not checked,
        // given that Apple is plain, Bread is checked and Cheese is bought.
        String[] shown = {"Bread;Apple;Cheese;", "Bread;Apple;", "Cheese;", "Bread;", "Cheese;Apple;"};
        for (int i = 0; i < shown.length; i++) {
            shadowOf(a).clickMenuItem(R.id.filter);
            RadioGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
            choices.getChildAt(i).performClick();
            Phone.idle();
            assertEquals(shown[i], rows(a));
            // Each choice also closes the filter dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // A left swipe under "Not checked" leaves on screen the rows the store holds, each once.
        Phone.swipe(rv(a), 1, false);
        assertEquals("Deleted: Apple", ShadowToast.getTextOfLatestToast());
        assertEquals("Bread;Cheese;", rows(a));
        assertEquals(2, lda.getListItems(1).size());
    }

    @Test
    public void shareSendsNumberedLinesOrSaysThereIsNothing() throws Exception {
        item("Milk", 2, 1.5f, false, false);
        item("Bread", 0, 0, true, false);
        item("Salt", 0, 0, false, true);
        list("Home");
        ListActivity a = open(0);
        // Lines are numbered in the order shown; an amount is added only when it is not zero, as
        // in "Milk - 2.0kg", and the checked Salt also counts as not purchased.
        assertEquals("1. Salt\n2. Milk - 2.0kg\n3. Bread\n", shared(a, R.id.menu_share_all));
        assertEquals("1. Salt\n2. Milk - 2.0kg\n", shared(a, R.id.menu_share_not_purchased));
        assertEquals("1. Bread\n", shared(a, R.id.menu_share_purchased));
        assertEquals("1. Salt\n", shared(a, R.id.menu_share_checked));
        // Home has no items, so no chooser starts, shared returns null and a toast says why.
        assertNull(shared(open(1), R.id.menu_share_all));
        assertEquals(app.getString(R.string.nothing_to_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeHintShowsUntilClosedOnce() throws Exception {
        // Clearing the preferences removes setUp's flag, so the hint shows again.
        prefs().edit().clear().commit();
        item("Milk", 2, 1.5f, false, false);
        open(0);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        open(0);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertFalse(second.isShowing());
        open(0);
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void zeroSumRowsFollowHideZero() throws Exception {
        item("Bread", 3, 0, false, false);
        item("Salt", 0, 0, false, false);
        ListActivity a = open(0);
        // With hide_zero on, a zero amount or price is dropped from the name: Salt shows bare,
        // Bread shows "(3kg)", and its sum view is hidden.
        assertEquals("Salt;Bread (3kg);", rows(a));
        assertEquals(View.GONE, Phone.row(rv(a), 1).findViewById(R.id.itemSumView).getVisibility());
        prefs().edit().putBoolean("hide_zero", false).commit();
        a = open(0);
        assertEquals("Salt (kg/);Bread (3kg/);", rows(a));
        assertEquals(View.VISIBLE, Phone.row(rv(a), 1).findViewById(R.id.itemSumView).getVisibility());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("app_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Every list gets the same date, BLUE and icon index 2, so only its name and position tell
     * lists apart.
     */
    private void list(String name) {
        MainListItem l = new MainListItem();
        l.setListName(name);
        l.setDate(MARCH_15_2024_NOON);
        l.setColor(BLUE);
        l.setIconIndex(2);
        new MainListDataAdapter(app).add(l);
    }

    /**
     * Every item is filed under list id 1, Food, and coloured BLUE.
     */
    private void item(String name, float amount, float price, boolean bought, boolean checked) {
        ListItem i = new ListItem();
        i.setListId(1);
        i.setName(name);
        i.setUnit("kg");
        i.setAmount(amount);
        i.setPrice(price);
        i.setPurchased(bought);
        i.setChecked(checked);
        i.setColor(BLUE);
        lda.add(i);
    }

    /** Taps the card at this position on the main screen and opens the list it starts. */
    private ListActivity open(int position) throws Exception {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.idle();
        Phone.row(main.findViewById(R.id.mainListRV), position).performClick();
        return Phone.follow(main);
    }

    private static AddListItemActivity plus(ListActivity a) throws Exception {
        a.findViewById(R.id.fab).performClick();
        return Phone.follow(a);
    }

    /** What the phone does for the top window and Robolectric leaves out: shows it, gives it focus. */
    private static void showAndFocus(View v) {
        // handleAppVisibility is a hidden ViewRootImpl method, so it is reached by reflection; the
        // window is made visible and idled before focus is given.
        ReflectionHelpers.callInstanceMethod(v.getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        Phone.idle();
        ((ShadowViewRootImpl) Shadow.extract(v.getViewRootImpl())).callWindowFocusChanged(true);
    }

    /**
     * Filtering runs off the main thread, so the loop sleeps and drains the main looper ten times,
     * about 300 ms in all, before reading the popup; with no popup showing it returns an empty
     * list.
     */
    private static List<String> suggest(AutoCompleteTextView name, String typed) throws Exception {
        name.setText(typed);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            Phone.idle();
        }
        List<String> shown = new ArrayList<>();
        if (name.isPopupShowing())
            for (int i = 0; i < name.getAdapter().getCount(); i++) shown.add(name.getAdapter().getItem(i).toString());
        return shown;
    }

    private static int fabIcon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.doneFAB)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A share starts a chooser that wraps the send intent, so the text is read from that inner
     * EXTRA_INTENT; when no activity was started, it returns null.
     */
    private static String shared(Activity a, int menuId) {
        shadowOf(a).clickMenuItem(menuId);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        if (chooser == null) return null;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.list_rv);
    }

    /**
     * Joins each row's name text, each followed by ';', so an empty list gives "".
     */
    private static String rows(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv(a).getAdapter().getItemCount(); i++)
            s.append(text(Phone.row(rv(a), i), R.id.itemNameTextView)).append(';');
        return s.toString();
    }

    /**
     * Bought, total and left to buy, joined in the order the expected strings use.
     */
    private static String sums(Activity a) {
        return text(a, R.id.bouthValue) + "/" + text(a, R.id.totalValue) + "/" + text(a, R.id.leftBuyValue);
    }

    private static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        // Searches the whole window, so views outside the content, such as the toolbar, are found
        // too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
