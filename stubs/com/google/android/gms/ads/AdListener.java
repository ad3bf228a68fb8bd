// Stand-in for Google Mobile Ads' AdListener (ad services are not rebuilt here): the callbacks of
// an interstitial ad.
package com.google.android.gms.ads;

/**
 * An interface here; the SDK's AdListener is an abstract class.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
