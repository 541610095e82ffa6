// Stand-in for the Tnk Factory ad SDK: no offerwall here, so the ad list fails, the balance is 0 and nothing is spent.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public final class TnkSession {
    /** Failure code reported when the ad list cannot be shown. */
    private static final int NO_AD = -1;

    private TnkSession() {
    }

    public static void popupAdList(Activity activity, String title, TnkAdListener listener) {
        listener.onFailure(NO_AD);
    }

    public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
        callback.onReturn(context, Integer.valueOf(0));
    }

    /** Returns {status, remaining balance}; balance -1 means nothing was bought. */
    public static void purchaseItem(Context context, int point, String itemName, boolean showProgress,
            ServiceCallback callback) {
        callback.onReturn(context, new long[] {0, -1});
    }
}
