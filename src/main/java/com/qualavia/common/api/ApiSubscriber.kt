/*
 * A base Rx subscriber that subclasses extend by overriding only the handlers they need. By
 * default success does nothing, and 4xx or 5xx errors fall through to the fallback, which logs the
 * error and shows a toast. onCompleted is ignored, so work that follows a value belongs in
 * onSuccess.
 */
package com.qualavia.common.api

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.qualavia.common.R
import retrofit2.adapter.rxjava.HttpException
import rx.Subscriber

private const val TAG = "ApiSubscriber"

/**
 * Hands a call's outcome on: a value to onSuccess, an HTTP error through onHttpError and onApiError
 * to onClientError (4xx) or onServerError (5xx), and to onUnhandledHttpError when neither took it,
 * any other error to onFailure. Each handler returns whether it took the error. With a context,
 * errors that nobody took are shown to the user.
 */
open class ApiSubscriber<T>(private val context: Context? = null) : Subscriber<T>() {

    // A Void body arrives as null, which has no value to hand on.
    override fun onNext(t: T) {
        if (t != null) onSuccess(t)
    }

    open fun onSuccess(t: T) {}

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        if (e is HttpException) onHttpError(e) else onFailure(e)
    }

    open fun onHttpError(e: HttpException): Boolean = onApiError(e)

    open fun onApiError(e: HttpException): Boolean {
        // For example, 404 goes to onClientError, 503 to onServerError, and 302 to neither, so
        // only the fallback sees it.
        val handled = when (e.code()) {
            in 400..499 -> onClientError(e)
            in 500..599 -> onServerError(e)
            else -> false
        }
        // The fallback runs only when the range handler returned false.
        return handled || onUnhandledHttpError(e)
    }

    open fun onClientError(e: HttpException): Boolean = false

    open fun onServerError(e: HttpException): Boolean = false

    /**
     * Returns true even without a context, where only the log is written.
     */
    open fun onUnhandledHttpError(e: HttpException): Boolean {
        Log.w(TAG, "HTTP " + e.code(), e)
        showError()
        return true
    }

    open fun onFailure(e: Throwable) {
        Log.w(TAG, "call failed", e)
        showError()
    }

    private fun showError() {
        if (context != null) Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()
    }
}
