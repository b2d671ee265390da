/*
 * Checks the rules that ListDataAdapter, ListActivity, MyUtils and ListItem keep. Robolectric
 * supplies the application, so the store has a real database behind it. Each test fills the store
 * through add, then reads it back with names or forms, so one string compares a whole result.
 */
package com.landalin.shopinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landalin.shopinglist.activities.ListActivity;
import com.landalin.shopinglist.data.ListDataAdapter;
import com.landalin.shopinglist.data.ListItem;
import com.landalin.shopinglist.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules the list jobs rest on: stored order, selections and sums, shared text, names, numbers. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * Every test expects the store to start empty, since its assertions name every stored item.
     */
    private final ListDataAdapter lda = new ListDataAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void itemsComeUnboughtThenBoughtNewestFirstAndSelectionsKeepToTheirList() {
        // Stored order is A, B, X, C, D, and X belongs to list 2, so list 1 must never return it.
        add(1, "A", 1, 1, true, false);
        add(1, "B", 1, 1, false, true);
        add(2, "X", 1, 1, true, true);
        add(1, "C", 1, 1, true, true);
        add(1, "D", 1, 1, false, false);
        // Unbought items come first and each group is newest first: D and B are unbought, then C
        // and A are bought.
        assertEquals("D,B,C,A", names(lda.getListItems(1)));
        assertEquals("C,A", names(lda.getPurchasedItems(1)));
        assertEquals("D,B", names(lda.getNotPurchasedItems(1)));
        // The checked flag splits the list the same way, newest first, whatever the bought flag.
        assertEquals("C,B", names(lda.getCheckedItems(1)));
        assertEquals("D,A", names(lda.getNotCheckedItems(1)));
        // A list with no items, or a selection that matches nothing, gives null rather than an
        // empty list.
        assertNull(lda.getListItems(3));
        assertNull(lda.getNotPurchasedItems(2));
    }

    @Test
    public void sumsCountTheWholeListAndItsBoughtItems() {
        add(1, "Milk", 2, 1.5f, true, false);
        add(1, "Bread", 1, 2, false, true);
        add(2, "Wine", 1, 10, true, false);
        // The sum is amount times price: Milk 2 x 1.5 = 3 plus Bread 1 x 2 = 2 gives 5. Only Milk
        // is bought, so the bought sum is 3, and Wine in list 2 adds nothing.
        assertEquals(5f, lda.getListSum(1), 0);
        assertEquals(3f, lda.getListPurchasedSum(1), 0);
        assertEquals(0f, lda.getListPurchasedSum(3), 0);
        assertEquals(0f, lda.getListSum(3), 0);
    }

    @Test
    public void sharedTextNumbersItemsAndGivesNameOnlyWithoutAmount() {
        ListItem milk = item(1, "Milk", 2, 1.5f);
        ListItem bread = item(1, "Bread", 0, 2);
        // Lines are numbered from 1 and the amount prints as a float followed by the unit. Bread
        // has amount 0, so its line is the name alone.
        assertEquals("1. Milk - 2.0kg\n2. Bread\n", ListActivity.convertListToMessage(Arrays.asList(milk, bread)));
        assertEquals("", ListActivity.convertListToMessage(null));
    }

    @Test
    public void itemNameModes() {
        // Mode 0 capitalises only the first letter, 1 upper-cases, 2 lower-cases, and 3 keeps the
        // name as given.
        assertEquals("Milk bread", MyUtils.convertNameItem("mILK bread", 0));
        assertEquals("MILK BREAD", MyUtils.convertNameItem("mILK bread", 1));
        assertEquals("milk bread", MyUtils.convertNameItem("mILK bread", 2));
        assertEquals("mILK bread", MyUtils.convertNameItem("mILK bread", 3));
    }

    @Test
    public void numberFormsDropZeroAndWholeFractions() {
        ListItem whole = item(1, "A", 3, 3.5f);
        // Whole values print without a fraction: amount 3 with sum 3 x 3.5 = 10.5, and 3.5 x 2 = 7
        // prints as 7. A fresh item gives empty text for all three.
        assertEquals("3|3.5|10.5", forms(whole));
        ListItem half = item(1, "B", 3.5f, 2);
        assertEquals("3.5|2|7", forms(half));
        assertEquals("||", forms(new ListItem()));
    }

    private static ListItem item(int list, String name, float amount, float price) {
        ListItem i = new ListItem();
        i.setListId(list);
        i.setName(name);
        i.setUnit("kg");
        i.setAmount(amount);
        i.setPrice(price);
        return i;
    }

    private void add(int list, String name, float amount, float price, boolean bought, boolean checked) {
        ListItem i = item(list, name, amount, price);
        i.setPurchased(bought);
        i.setChecked(checked);
        lda.add(i);
    }

    private static String forms(ListItem i) {
        return i.getStrAmount() + "|" + i.getStrPrice() + "|" + i.getStrSum();
    }

    private static String names(List<ListItem> items) {
        StringBuilder s = new StringBuilder();
        // A comma goes before each name except the first, which is found by the builder still
        // being empty.
        for (ListItem i : items) s.append(s.length() == 0 ? "" : ",").append(i.getName());
        return s.toString();
    }
}
