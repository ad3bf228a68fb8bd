// Stand-in for Google Mobile Ads' InterstitialAd (ad services are not rebuilt here): it never
// loads an ad. loadAd reports ERROR_CODE_NO_FILL to the listener on the main thread, after the
// caller has had the chance to set it; show is never reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** No ad ever loads here. */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Only logs; the SDK's show displays a loaded ad.
     */
    public void show() {
        Log.w("InterstitialAd", "no ad loaded for unit " + adUnitId);
    }
}
