// Stand-in for the Google Mobile Ads SDK, which is not served here: only what MainActivity calls.
// There is no ad service, so the interstitial never becomes loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Does nothing here, whereas the SDK shows a loaded interstitial full screen.
     */
    public void show() {
    }
}
