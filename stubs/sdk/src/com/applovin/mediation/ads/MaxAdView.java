// Stand-in for the AppLovin MAX banner view: an empty view; no ad ever loads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    // Does nothing and reports nothing.
    public void loadAd() {
    }
}
