// Stand-in for the Appnext ad SDK's interstitial, which is not served: a plain replacement so that
// the app's code runs. Loading fetches nothing; showing only logs the placement under "Appnext".
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {
    private final String placementId;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        Log.i("Appnext", "interstitial shown: " + placementId);
    }
}
