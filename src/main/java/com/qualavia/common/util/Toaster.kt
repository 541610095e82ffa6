/*
 * Shows short toasts through the application context, so no activity is needed, and puts a
 * blocking spinner dialog over an activity.
 */
package com.qualavia.common.util

import android.app.Activity
import android.app.Dialog
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatDialog
import android.widget.ProgressBar
import android.widget.Toast
import com.qualavia.common.CommonApplication
import com.qualavia.common.base.BaseActivity

object Toaster {

    /**
     * The !! throws if CommonApplication.instance is not yet set.
     */
    fun show(@StringRes resId: Int) = show(CommonApplication.instance!!.getString(resId))

    fun show(text: String) = Toast.makeText(CommonApplication.instance, text, Toast.LENGTH_SHORT).show()

    /** Shows a spinner that the caller dismisses when the work is done; a BaseActivity reads it as isProcessing. */
    fun showLoading(activity: Activity): Dialog {
        val dialog = AppCompatDialog(activity)
        dialog.setContentView(ProgressBar(activity))
        // Not cancelable, so the back key can't dismiss it; only the caller's dismiss ends it.
        dialog.setCancelable(false)
        dialog.show()
        (activity as? BaseActivity)?.loadingDialog = dialog
        return dialog
    }
}
