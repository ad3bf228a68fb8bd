// Stand-in for the Audience Network SDK's InterstitialAd (ad services are not rebuilt here): it
// never loads an ad. loadAd reports a failure to the listener on the main thread, as the service
// does when it has no ad, so the caller's fallback runs; show is never reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill for placement " + placementId));
                }
            }
        });
    }

    /** No ad ever loads here. */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        Log.w("InterstitialAd", "no ad loaded for placement " + placementId);
        return false;
    }

    /**
     * Only drops the listener, so an error that loadAd has posted but not yet delivered is never
     * reported.
     */
    public void destroy() {
        listener = null;
    }
}
