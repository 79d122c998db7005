// Stand-in for the AppLovin MAX native ad loader: no native ad ever loads; nothing is reported.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
    }

    // Does nothing and reports nothing.
    public void loadAd(MaxNativeAdView nativeAdView) {
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}
