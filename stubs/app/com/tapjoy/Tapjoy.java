// Stand-in for the Tapjoy SDK: activity hooks do nothing; there is no offerwall here, so spending currency fails.
package com.tapjoy;

import android.app.Activity;

public final class Tapjoy {
    private Tapjoy() {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        listener.onSpendCurrencyResponseFailure("Tapjoy is not connected: no offerwall here");
    }
}
