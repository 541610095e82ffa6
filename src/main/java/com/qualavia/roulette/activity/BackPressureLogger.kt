/*
 * Rx error handler that wraps each failure in FindBackPressureException and sends it to
 * Crashlytics as a non-fatal exception; nothing is rethrown.
 */
package com.qualavia.roulette.activity

import com.qualavia.common.exception.FindBackPressureException
import com.crashlytics.android.Crashlytics
import rx.functions.Action1

internal object BackPressureLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        logBackPressure(throwable)
    }

    fun logBackPressure(original: Throwable) {
        val throwable = FindBackPressureException(original)
        Crashlytics.logException(throwable)
    }
}
