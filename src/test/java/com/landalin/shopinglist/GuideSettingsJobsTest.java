/*
 * Robolectric tests of the guide of remembered names and of the settings screen, each opened
 * through the main screen's navigation drawer as a user would. A fresh MainActivity is set up
 * before each test, and words are written straight into the words table through WordDataAdapter
 * before the guide is opened. Helpers read row texts from a RecyclerView and compare both the rows
 * on screen and the words read back from the table, so each check covers the screen and the
 * database together.
 */
package com.landalin.shopinglist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.landalin.shopinglist.activities.AddListActivity;
import com.landalin.shopinglist.activities.AddListItemActivity;
import com.landalin.shopinglist.activities.GuideActivity;
import com.landalin.shopinglist.activities.ListActivity;
import com.landalin.shopinglist.activities.MainActivity;
import com.landalin.shopinglist.activities.SettingsActivity;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.data.MainListDataAdapter;
import com.landalin.shopinglist.data.MainListItem;
import com.landalin.shopinglist.data.Word;
import com.landalin.shopinglist.data.WordDataAdapter;
import com.landalin.shopinglist.utils.MyDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideSettingsJobsTest {
    /**
     * JUnit creates a new instance for each test method, so these initialisers run per test and
     * wda writes to that test's application.
     */
    Context app = RuntimeEnvironment.getApplication();
    WordDataAdapter wda = new WordDataAdapter(app);
    /**
     * The controller is kept so a test can pause and resume main, which is how it gets the cards
     * to show rows written directly to the database.
     */
    ActivityController<MainActivity> mainCtl;
    MainActivity main;

    @Before
    public void start() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
    }

    <T extends Activity> T drawer(int navId) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // performIdentifierAction acts as a tap on that drawer item; the generic return is cast at
        // the call site, so assigning the result to the wrong activity type fails there with a
        // ClassCastException.
        return Phone.follow(main);
    }

    static RecyclerView rv(Activity a, int id) { return a.findViewById(id); }

    /**
     * Reads the text of view viewId inside the row at pos, as Phone.row gives it.
     */
    static String text(Activity a, int rvId, int pos, int viewId) {
        return ((TextView) Phone.row(rv(a, rvId), pos).findViewById(viewId)).getText().toString();
    }

    /**
     * Each seeded word gets price 1; assertGuide expects getAllWords to return them in the order
     * given here.
     */
    void words(String... names) { for (String n : names) wda.add(new Word(n, 1f)); }

    List<String> stored() {
        List<String> out = new ArrayList<>();
        for (Word w : wda.getAllWords()) out.add(w.getWord());
        return out;
    }

    /**
     * Checks the row count, each row's text by position and the table read back, so a name changed
     * on screen but not stored, or the reverse, fails.
     */
    void assertGuide(GuideActivity g, String... names) {
        assertEquals(names.length, rv(g, R.id.words_list_rv).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], text(g, R.id.words_list_rv, i, R.id.wordTextView));
        assertEquals(Arrays.asList(names), stored());
    }

    @Test
    public void guideShowsNamesWithLetterIconsOrEmptyTextAndSwipeDialogUntilClosed() throws Exception {
        // With no words, the guide shows its empty text and opens no dialog at all.
        GuideActivity g = drawer(R.id.nav_guide);
        assertEquals(View.VISIBLE, g.findViewById(R.id.emptyList).getVisibility());
        assertEquals(0, rv(g, R.id.words_list_rv).getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());

        words("milk", "Bread");
        g = drawer(R.id.nav_guide);
        assertEquals(View.GONE, g.findViewById(R.id.emptyList).getVisibility());
        assertGuide(g, "milk", "Bread");
        // The icon is the first letter upper-cased: "milk" gives "M" while the name itself stays
        // lower case.
        assertEquals("M", text(g, R.id.words_list_rv, 0, R.id.wordIcon));
        assertEquals("B", text(g, R.id.words_list_rv, 1, R.id.wordIcon));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        // Opening the guide again without closing the hint shows a new dialog, because only
        // dismissing it stores the flag.
        drawer(R.id.nav_guide);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        ((androidx.appcompat.app.AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running what the click queued lets the dismissal and its listener finish before
        // isShowing is read.
        Phone.idle();
        assertFalse(second.isShowing());
        drawer(R.id.nav_guide);
        // The latest dialog is still the closed one, so this opening showed none.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void editNameByTapOkAndByMenuCancel() throws Exception {
        words("Milk", "Bread");
        GuideActivity g = drawer(R.id.nav_guide);
        Phone.row(rv(g, R.id.words_list_rv), 0).findViewById(R.id.wordTextView).performClick();
        // This is the platform AlertDialog, unlike the androidx one used for the hint, and its
        // custom view is the EditText filled with the tapped name.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(d).getView();
        assertEquals("Milk", input.getText().toString());
        input.setText("Oat milk");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertGuide(g, "Oat milk", "Bread");
        assertEquals("O", text(g, R.id.words_list_rv, 0, R.id.wordIcon));
        Phone.row(rv(g, R.id.words_list_rv), 0).findViewById(R.id.wordTextView).performClick();
        // An empty name is refused: after OK, both the screen and the table keep the previous
        // names.
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertGuide(g, "Oat milk", "Bread");

        // The row's options view opens a popup menu; its edit item opens the same dialog, filled
        // with that row's name.
        Phone.row(rv(g, R.id.words_list_rv), 1).findViewById(R.id.optionsMenuView).performClick();
        Phone.clickPopupItem(R.id.menu_edit_word);
        d = ShadowAlertDialog.getLatestAlertDialog();
        input = (EditText) shadowOf(d).getView();
        assertEquals("Bread", input.getText().toString());
        input.setText("Rye");
        // Cancel drops the typed "Rye": the dialog closes and nothing is stored.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertFalse(d.isShowing());
        assertGuide(g, "Oat milk", "Bread");
    }

    @Test
    public void deleteNameBySwipesAndByMenu() throws Exception {
        words("Milk", "Bread", "Eggs");
        GuideActivity g = drawer(R.id.nav_guide);
        RecyclerView list = rv(g, R.id.words_list_rv);
        // In the guide, a swipe in either direction deletes; each deletion shows a toast naming
        // the word.
        Phone.swipe(list, 0, true);
        assertEquals("Deleted: Milk", ShadowToast.getTextOfLatestToast());
        assertGuide(g, "Bread", "Eggs");
        // After Milk is gone, Eggs sits at position 1, so this swipe removes it.
        Phone.swipe(list, 1, false);
        assertEquals("Deleted: Eggs", ShadowToast.getTextOfLatestToast());
        assertGuide(g, "Bread");
        Phone.row(list, 0).findViewById(R.id.optionsMenuView).performClick();
        // The popup's delete item removes the last name, leaving both the screen and the table
        // empty.
        Phone.clickPopupItem(R.id.menu_delete_word);
        assertGuide(g);
    }

    @Test
    public void settingsAreStoredShownAgainAndChangeTheirReaders() throws Exception {
        // One list, "WEEK", with two items of amount 1 priced 1.5 and 3.0; only the second is
        // bought.
        MainListItem week = new MainListItem();
        week.setListName("WEEK");
        long date = System.currentTimeMillis();
        week.setDate(date);
        new MainListDataAdapter(app).add(week);
        ListDataAdapter lda = new ListDataAdapter(app);
        for (int i = 1; i <= 2; i++) {
            ListItem it = new ListItem();
            it.setListId(1);
            it.setName("Item" + i);
            it.setAmount(1);
            it.setPrice(i * 1.5f);
            it.setPurchased(i == 2);
            lda.add(it);
        }
        mainCtl.pause().resume();
        Phone.idle();
        View card = Phone.row(rv(main, R.id.mainListRV), 0);
        // With fresh preferences, the card hides its date and its total.
        assertEquals(View.GONE, card.findViewById(R.id.dateView).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.totalValue).getVisibility());

        SettingsActivity s = drawer(R.id.nav_settings);
        SharedPreferences prefs = app.getSharedPreferences("app_shared_prefs", Context.MODE_PRIVATE);
        Spinner names = s.findViewById(R.id.autoNameList);
        String[] autoNames = app.getResources().getStringArray(R.array.autonames_array);
        // The expected name of a new list for each spinner position: 1 gives "List " plus today's
        // short date, 0 gives "List 1", and 2 leaves the field empty.
        String[] newName = {"List " + MyDate.getNowDate(3), "List 1", ""};
        // The order ends on 2, which the reopened settings screen must show; this spinner stores
        // the chosen entry's text, not its position.
        for (int p : new int[]{1, 0, 2}) {
            names.setSelection(p);
            Phone.idle();
            assertEquals(autoNames[p], prefs.getString("auto_name_key", null));
            // The settings screen stays open; main's floating button starts the add-list screen,
            // which is expected to show the name for the mode just chosen.
            main.findViewById(R.id.fab).performClick();
            AddListActivity a = Phone.follow(main);
            assertEquals(newName[p], ((TextView) a.findViewById(R.id.listName)).getText().toString());
        }

        Spinner cases = s.findViewById(R.id.autoItemNameList);
        // What the typed "sOUP" becomes in each mode: 0 gives "S" + "oup" = "Soup", 1 gives upper
        // case, 2 gives lower case, and 3 keeps it as typed.
        String[] stored = {"Soup", "SOUP", "soup", "sOUP"};
        card.performClick();
        ListActivity l = Phone.follow(main);
        // Unlike the list-name spinner, this key stores the position; each pass adds a new item
        // and reads row 0, where the test expects the newest item.
        for (int m : new int[]{3, 0, 1, 2}) {
            cases.setSelection(m);
            Phone.idle();
            assertEquals(m, prefs.getInt("auto_item_name_key", -1));
            l.findViewById(R.id.fab).performClick();
            AddListItemActivity ai = Phone.follow(l);
            ((TextView) ai.findViewById(R.id.itemName)).setText("sOUP");
            ai.findViewById(R.id.doneFAB).performClick();
            // Done returns to a list screen; that new ListActivity replaces l for the next pass.
            l = Phone.follow(ai);
            assertEquals(stored[m], text(l, R.id.list_rv, 0, R.id.itemNameTextView));
        }

        // One tap flips each box: the first four keys end up true, and hide_zero ends up false, so
        // it started on.
        int[] boxes = {R.id.listDateCheckView, R.id.listTotalCheckView, R.id.listBouthCheckView,
                R.id.leftBuyCheckView, R.id.hideZeroView};
        String[] keys = {"show_date", "show_total", "show_in_cart", "show_left_buy", "hide_zero"};
        for (int i = 0; i < 5; i++) {
            s.findViewById(boxes[i]).performClick();
            // getAll returns the raw stored value, so a key that was never written gives null and
            // fails.
            assertEquals(keys[i], i < 4, prefs.getAll().get(keys[i]));
        }

        // The reopened settings read back the stored choices: both spinners at position 2 and the
        // boxes as they were left.
        SettingsActivity again = drawer(R.id.nav_settings);
        assertEquals(2, ((Spinner) again.findViewById(R.id.autoNameList)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.autoItemNameList)).getSelectedItemPosition());
        for (int i = 0; i < 5; i++)
            assertEquals(keys[i], i < 4, ((CheckedTextView) again.findViewById(boxes[i])).isChecked());

        mainCtl.pause().resume();
        Phone.idle();
        card = Phone.row(rv(main, R.id.mainListRV), 0);
        TextView dateView = card.findViewById(R.id.dateView);
        assertEquals(View.VISIBLE, dateView.getVisibility());
        assertEquals(MyDate.convertDate(date, 1), dateView.getText().toString());
        // The card's sums from the two items: bought 1 × 3.0 = 3.0, total 1.5 + 3.0 = 4.5, left to
        // buy 4.5 − 3.0 = 1.5.
        assertEquals("3.0", ((TextView) card.findViewById(R.id.bouthValue)).getText().toString());
        assertEquals("4.5", ((TextView) card.findViewById(R.id.totalValue)).getText().toString());
        assertEquals("1.5", ((TextView) card.findViewById(R.id.leftBuyValue)).getText().toString());
        card.performClick();
        l = Phone.follow(main);
        // Row 0 is the item added in lower-case mode; with hide_zero now off, its zero amount and
        // price are no longer dropped, which leaves "(kg/)", and its sum view shows.
        assertEquals("soup (kg/)", text(l, R.id.list_rv, 0, R.id.itemNameTextView));
        assertEquals(View.VISIBLE, Phone.row(rv(l, R.id.list_rv), 0).findViewById(R.id.itemSumView).getVisibility());
    }
}
