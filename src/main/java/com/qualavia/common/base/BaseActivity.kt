package com.qualavia.common.base

import android.app.Dialog
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

/**
 * Activities of the app: bindUntilEvent and bindToLifecycle end their subscriptions with them.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /** The spinner that Toaster.showLoading put over this activity. */
    internal var loadingDialog: Dialog? = null

    /** Whether work behind that spinner is still running. */
    val isProcessing: Boolean
        get() = loadingDialog?.isShowing == true
}
