/*
 * Checks that WordDataAdapter stores each word name once, keeping the first price, and that its
 * search matches part of a name.
 */
package com.landalin.shopinglist;

import static org.junit.Assert.*;

import com.landalin.shopinglist.data.Word;
import com.landalin.shopinglist.data.WordDataAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordDataAdapterTest {
    /**
     * Each test expects an empty word store, since it compares whole result lists.
     */
    WordDataAdapter wda = new WordDataAdapter(RuntimeEnvironment.getApplication());

    static List<String> names(List<Word> words) {
        List<String> out = new ArrayList<>();
        for (Word w : words) out.add(w.getWord());
        return out;
    }

    @Test
    public void aNameAlreadyStoredIsNotAddedTwice() {
        wda.add(new Word("Milk", 1.5f));
        // The second Milk is ignored: the stored price stays 1.5, and insertion order is kept.
        wda.add(new Word("Milk", 2f));
        wda.add(new Word("Bread", 2f));
        List<Word> all = wda.getAllWords();
        assertEquals(Arrays.asList("Milk", "Bread"), names(all));
        assertEquals(1.5f, all.get(0).getPrice(), 0f);
    }

    @Test
    public void searchFindsAPartOfANameAndGivesFiveAtMost() {
        for (String n : new String[]{"Milk", "Bread", "Camomile"}) wda.add(new Word(n, 1f));
        // The search ignores case, so "mil" matches Milk and Camomile in stored order, and no
        // match gives an empty list, not null.
        assertEquals(Arrays.asList("Milk", "Camomile"), names(wda.getWords("mil")));
        assertTrue(wda.getWords("xyz").isEmpty());
        for (String n : new String[]{"Tea", "Jam", "Oats", "Rice", "Salt"}) wda.add(new Word(n, 1f));
        // Six names contain "a": Bread, Camomile, Tea, Jam, Oats and Salt. The result is capped at
        // five.
        assertEquals(5, wda.getWords("a").size());
    }
}
