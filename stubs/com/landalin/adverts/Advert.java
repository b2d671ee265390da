package com.landalin.adverts;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not part of this project: it keeps the calls the screens
 * make and shows no ads.
 */
public class Advert {

    public Advert(Activity activity) {
    }

    public void showBanner() {
    }

    public void showSmallBanner() {
    }

    public void showInterstitial(boolean show) {
    }
}
