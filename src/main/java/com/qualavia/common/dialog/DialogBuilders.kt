/*
 * Groups the app's dialog builders; AlertDialogBuilder is created from a context just like
 * AlertDialog.Builder.
 */
package com.qualavia.common.dialog

import android.content.Context
import android.support.v7.app.AlertDialog

class DialogBuilders {

    /** The app's alert dialogs, in its theme. */
    class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context)
}
