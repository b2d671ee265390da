/*
 * Static helpers that slide a view in or out by its own width or height over 300 ms with a
 * TranslateAnimation, then set its visibility at once: VISIBLE for the From methods and GONE for
 * the To methods. Distances come from the view's current size, so a view not yet measured, with
 * width or height 0, does not move.
 */
package com.landalin.shopinglist.animation;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class Animations {

    public final static int duration = 300;

    /**
     * For a view 200 px wide the offset runs from 0 to 200. Because fillAfter is false, the view
     * is not left translated when the animation ends.
     */
    public static void slideToRight(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, v.getWidth(), 0, 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.GONE);
    }

    public static void slideFromRight(View v) {
        TranslateAnimation slide = new TranslateAnimation(v.getWidth(), 0, 0, 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.VISIBLE);
    }

    public static void slideToLeft(View v) {
        // The negative width moves toward the left edge, for example from 0 to -200 for a view 200
        // px wide.
        TranslateAnimation slide = new TranslateAnimation(0, -v.getWidth(), 0, 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.GONE);
    }

    public static void slideFromLeft(View v) {
        TranslateAnimation slide = new TranslateAnimation(-v.getWidth(), 0, 0, 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Vertical slides use the height instead of the width, and positive values move the view down.
     */
    public static void slideToBottom(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, v.getHeight());
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.GONE);
    }

    public static void slideFromBottom(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, v.getHeight(), 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * The Top pair mirrors the Bottom pair with the height negated.
     */
    public static void slideToTop(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -v.getHeight());
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.GONE);
    }

    public static void slideFromTop(View v) {
        TranslateAnimation slide = new TranslateAnimation(0, 0, -v.getHeight(), 0);
        slide.setDuration(duration);
        slide.setFillAfter(false);
        v.startAnimation(slide);
        v.setVisibility(View.VISIBLE);
    }

    public static void upFromBottom(View v, int height) {
    }

}
