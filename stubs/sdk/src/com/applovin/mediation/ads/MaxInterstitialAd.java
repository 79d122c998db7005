// Stand-in for the AppLovin MAX interstitial: never ready, never shows, reports nothing (a failure report would make the app retry forever).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
    }

    // Does nothing and reports nothing.
    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    // Nothing to show.
    public void showAd() {
    }
}
