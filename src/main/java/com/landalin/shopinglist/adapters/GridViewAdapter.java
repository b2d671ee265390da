/*
 * Supplies an adapter view with one ImageView per ImageItem, showing that item's image resource.
 * getView reuses a recycled row when it is given one and otherwise inflates the layout passed to
 * the constructor, whose root must be an ImageView because both paths cast to it.
 */
package com.landalin.shopinglist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.landalin.shopinglist.data.ImageItem;

import java.util.ArrayList;

/**
 * Each row is the given layout, an ImageView, showing the item's icon.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row exists for this slot yet.
        ImageView row = (ImageView) convertView;
        if (row == null) {
            // attachToRoot is false, so the parent adds the row itself and its layout params still
            // come from parent.
            row = (ImageView) LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        row.setImageResource(getItem(position).getImageResId());
        return row;
    }
}
