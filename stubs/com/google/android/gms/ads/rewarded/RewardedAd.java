/*
 * A stand-in for a rewarded video ad, with no ad network behind it: loading finds no ad unless a
 * test's own call to setTestAd has handed one over, and showing that ad reports the reward at once.
 */
package com.google.android.gms.ads.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedAd {

    /**
     * Ads handed over by tests; each load takes one.
     */
    private static int testAds;

    private Listener listener;
    private boolean loaded;

    /**
     * For tests only: the next load finds an ad.
     */
    public static void setTestAd() {
        testAds++;
    }

    /**
     * The result comes later on the main thread, as from an ad network.
     */
    public void load(Listener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener == null) {
                return;
            }
            loaded = testAds > 0;
            if (loaded) {
                testAds--;
                this.listener.onAdLoaded();
            } else {
                this.listener.onAdFailedToLoad();
            }
        });
    }

    public void show() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onUserEarnedReward();
        }
    }

    /**
     * No result is reported after this.
     */
    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onUserEarnedReward();
    }
}
