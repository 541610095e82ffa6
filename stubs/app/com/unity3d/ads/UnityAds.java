// Stand-in for the Unity Ads SDK: a simulated ad that loads in a second, plays to the end when shown, then loads again.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, INTERNAL_ERROR, SHOW_ERROR }

    private static final long LOAD_MILLIS = 1000;

    private static IUnityAdsListener listener;
    private static String placement = "rewardedVideo";
    private static boolean loaded;
    private static boolean showing;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        // gameId and testMode are ignored here; Unity Ads fetches ads for that game id, and test
        // ads in test mode.
        listener = adsListener;
        loaded = false;
        showing = false;
        load();
    }

    /** The listener given to initialize, for tests (e.g. to play a skipped video). */
    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static boolean isReady(String placementId) {
        // placementId is ignored here: one loaded ad makes every placement ready, while Unity Ads
        // answers for the placement named.
        return loaded && !showing;
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener shownTo = listener;
        if (shownTo == null) {
            return;
        }
        if (!isReady(placementId)) {
            shownTo.onUnityAdsError(UnityAdsError.SHOW_ERROR, "ad not ready: " + placementId);
            return;
        }
        placement = placementId;
        loaded = false;
        showing = true;
        shownTo.onUnityAdsStart(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                load();
            }
        });
    }

    private static void load() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onUnityAdsReady(placement);
                }
            }
        }, LOAD_MILLIS);
    }
}
