// Stand-in for the Crashlytics Answers SDK (Fabric): getInstance() and logPurchase, which logs the event.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", "logPurchase: " + event);
    }
}
