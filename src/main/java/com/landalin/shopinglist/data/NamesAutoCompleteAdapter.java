/*
 * Feeds word suggestions from the words table to an auto-complete text field. Its filter looks up
 * input of two or more characters through WordDataAdapter.getWords, passes the list back in
 * FilterResults, and publishResults swaps it into resultList. getCount and getItem are overridden
 * to read resultList instead of the ArrayAdapter's own items.
 */
package com.landalin.shopinglist.data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class NamesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private ArrayList<String> resultList = new ArrayList<String>();
    private WordDataAdapter db;
    private Context mContext;

    /**
     * txt is the layout resource ArrayAdapter uses for each suggestion row.
     */
    public NamesAutoCompleteAdapter(Activity activity, int txt) {
        super(activity, txt);
        mContext = activity.getApplicationContext();
        db = new WordDataAdapter(activity);
    }

    @Override
    public int getCount() {
        // resultList stays empty until a filter pass with at least two characters has run.
        return resultList.size();
    }

    @Override
    public String getItem(int pos) {
        // pos must be below getCount(), or the list throws IndexOutOfBoundsException.
        return resultList.get(pos);
    }

    @Override
    public Filter getFilter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread, so the database lookup stays off the UI thread.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // For null or one-character input the results keep values null and count 0, so
                // publishResults keeps the old list and invalidates the adapter.
                if (constraint != null && constraint.length() >= 2) {
                    // A list of its own: the field is replaced only in publishResults, on the UI
                    // thread that reads it.
                    ArrayList<String> resultList = autocomplete(constraint.toString());
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) resultList = (ArrayList<String>) results.values;
                // When a lookup finds nothing, values is an empty list: it replaces resultList and
                // the adapter is invalidated rather than refreshed.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }

    /**
     * Turns the matched Word rows into their text alone; at most five come back because getWords
     * limits its query.
     */
    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = new ArrayList<String>();
        ArrayList<Word> list = db.getWords(input);
        for (Word item : list) {
            Log.d(item.getWord(), Integer.toString(item.getId()));
            resultList.add(item.getWord());
        }
        return resultList;
    }
}
