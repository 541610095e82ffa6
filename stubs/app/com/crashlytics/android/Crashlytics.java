// Stand-in for the Crashlytics SDK (Fabric): only the static logException the app calls; it logs instead of reporting.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException: " + throwable, throwable);
    }
}
