/*
 * Stand-in for the AdMob SDK (not served here): a full-screen ad that serves no ad. A load
 * reports onAdLoaded when the unit id is set and onAdFailedToLoad when it is empty; show only
 * records.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Loads requested so far, for a host to be checked against. */
    public static int requests;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        requests++;
        AdRequest.answer(adUnitId, () -> loaded = true, () -> adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown++;
    }

    public int getShown() {
        return shown;
    }
}
