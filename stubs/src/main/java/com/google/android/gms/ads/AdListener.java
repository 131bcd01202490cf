/*
 * Stand-in for the AdMob SDK (not served here): what an ad tells its host.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
