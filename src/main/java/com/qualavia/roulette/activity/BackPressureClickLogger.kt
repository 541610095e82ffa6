/*
 * Error handler for Rx subscriptions that wraps each failure in FindBackPressureClickException and
 * records it in Crashlytics as a non-fatal exception, without rethrowing it.
 */
package com.qualavia.roulette.activity

import com.qualavia.common.exception.FindBackPressureClickException
import com.crashlytics.android.Crashlytics
import rx.functions.Action1

internal object BackPressureClickLogger : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        logBackPressureClick(throwable)
    }

    fun logBackPressureClick(original: Throwable) {
        val throwable = FindBackPressureClickException(original)
        Crashlytics.logException(throwable)
    }
}
