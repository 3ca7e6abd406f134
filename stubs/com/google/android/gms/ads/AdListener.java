// Stand-in for the mobile ads SDK's AdListener (no ad server here): callbacks with empty bodies.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
