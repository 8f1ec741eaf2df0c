// Stand-in for Google Mobile Ads (an ad service that is not served here): the listener that AdView
// and InterstitialAd report to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
}
