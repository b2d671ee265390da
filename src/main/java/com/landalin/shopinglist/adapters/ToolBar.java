/*
 * RecyclerView used as a sliding tool bar. init picks a linear layout orientation and remembers
 * the direction, which show, hide and switching use to choose an edge in Animations. init must run
 * first; until then direction is 0, which counts as HORIZONTAL, so the bar slides from the bottom.
 * The Right and Left variants only check for VERTICAL, so VERTICAL_LEFT and HORIZONTAL both slide
 * from the bottom there.
 */
package com.landalin.shopinglist.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalin.shopinglist.animation.Animations;

public class ToolBar extends RecyclerView {

    /**
     * HORIZONTAL and VERTICAL equal LinearLayoutManager's orientation constants, so init can pass
     * them straight to the layout manager.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int VERTICAL_LEFT = 2;
    public static final int duration = 300;
    int direction;

    public ToolBar(Context context) {
        super(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Adapter adapter, int direction, int visibility) {
        this.direction = direction;
        // VERTICAL_LEFT only changes the animation edge; its list is laid out vertically.
        int orientation = direction == VERTICAL_LEFT ? VERTICAL : direction;
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        setAdapter(adapter);
        setVisibility(visibility);
    }

    /**
     * Replaces any existing layout params with wrap-content ones carrying a single rule, and that
     * rule only applies inside a RelativeLayout parent.
     */
    public void placeTo(int rule, int anchor) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(rule, anchor);
        setLayoutParams(lp);
    }

    public void onBackPressed() {
        hide();
    }

    public void show() {
        // isShown also requires every ancestor to be visible, so a bar inside a hidden parent
        // counts as hidden and show animates it again.
        if (!isShown()) {
            if (direction == VERTICAL) Animations.slideFromRight(this);
            else if (direction == VERTICAL_LEFT) Animations.slideFromLeft(this);
            else Animations.slideFromBottom(this);
        }
    }

    public void hide() {
        if (isShown()) {
            if (direction == VERTICAL) Animations.slideToRight(this);
            else if (direction == VERTICAL_LEFT) Animations.slideToLeft(this);
            else Animations.slideToBottom(this);
        }
    }

    /**
     * Toggles with the same direction mapping that show and hide use.
     */
    public void switching() {
        if (isShown()) hide();
        else show();
    }

    public void showFromRight() {
        if (!isShown()) {
            if (direction == VERTICAL) Animations.slideFromRight(this);
            else Animations.slideFromBottom(this);
        }
    }

    public void hideToRight() {
        if (isShown()) {
            if (direction == VERTICAL) Animations.slideToRight(this);
            else Animations.slideToBottom(this);
        }
    }

    public void switchingToRight() {
        if (isShown()) hideToRight();
        else showFromRight();
    }

    public void showFromLeft() {
        if (!isShown()) {
            if (direction == VERTICAL) Animations.slideFromLeft(this);
            else Animations.slideFromBottom(this);
        }
    }

    public void hideToLeft() {
        if (isShown()) {
            if (direction == VERTICAL) Animations.slideToLeft(this);
            else Animations.slideToBottom(this);
        }
    }

    public void switchingLeft() {
        if (isShown()) hideToLeft();
        else showFromLeft();
    }
}
