/*
 * Small view helpers: click listeners, one that drops rapid repeat clicks, visibility toggling and
 * toasts, plus a View.setOnClick extension that delegates here.
 */
package com.qualavia.common.util

import android.content.Context
import android.os.SystemClock
import android.support.annotation.StringRes
import android.view.View
import android.widget.Toast

object ViewUtils {
    private const val THROTTLE_MILLIS = 500L

    fun setOnClickListener(view: View, action: () -> Unit) = view.setOnClickListener { action() }

    fun onClick(view: View, action: () -> Unit) = setOnClickListener(view, action)

    /** Like setOnClickListener, but a click within THROTTLE_MILLIS of the last taken one is dropped. */
    fun setThrottleClickListener(view: View, action: () -> Unit) {
        // Captured per call, so each view throttles on its own; 0 means no click taken yet, so the
        // first click always passes.
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Clicks at 1000, 1300 and 1500 ms: 1000 runs, 1300 is 300 later and is dropped, 1500
            // is exactly 500 later and runs, since dropped clicks don't move lastClick.
            if (lastClick == 0L || now - lastClick >= THROTTLE_MILLIS) {
                lastClick = now
                action()
            }
        }
    }

    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showToast(context: Context, @StringRes resId: Int) = showToast(context, context.getString(resId))

    fun showToast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun View.setOnClick(action: () -> Unit) = ViewUtils.setOnClickListener(this, action)
