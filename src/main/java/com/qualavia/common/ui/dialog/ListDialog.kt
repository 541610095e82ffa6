/*
 * Builds a multi-select list dialog on top of an AppCompatDialog. A Builder collects the texts,
 * items, preselected ids, listeners and a selection cap, and the private constructor inflates and
 * wires the layout in init. Each row click toggles that position in the ChoiceAdapter's
 * checkedStates, but shows a toast instead when the cap is reached. It then redraws the list,
 * enables confirm only while something is checked and puts the count in the confirm label. Confirm
 * hands the checked values to OnConfirmListener, and cancel reports BUTTON_NEGATIVE.
 */
package com.qualavia.common.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.qualavia.common.R
import com.qualavia.common.util.ViewUtils

class ListDialog<T> private constructor(
        context: Context,
        title: String?,
        message: String?,
        data: List<ChoiceItem<out T>>?,
        selectedIds: List<String>?,
        itemSelectListener: OnItemSelectListener<T> ?,
        cancelText: String?,
        confirmText: String?,
        cancelListener: DialogInterface.OnClickListener?,
        confirmListener: OnConfirmListener<T>?,
        dismissOnClick: Boolean,
        maxCount: Int) {

    /**
     * Declared above the init block so it already exists when init runs, since Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val dialog = AppCompatDialog(context)

    /**
     * Returns the underlying AppCompatDialog so the caller holds the shown dialog itself.
     */
    fun show(): AppCompatDialog {
        dialog.show()
        return dialog
    }

    init {
        // Inflated without a parent, so its size comes from the LayoutParams passed to
        // addContentView.
        val view = LayoutInflater.from(context).inflate(R.layout.base_list_dialog, null)
        dialog.addContentView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val titleView = view.findViewById<TextView>(R.id.title)
        val messageView = view.findViewById<TextView>(R.id.message)
        val titleWrapper = view.findViewById<LinearLayout>(R.id.title_wrapper)
        val twoButtonView = view.findViewById<LinearLayout>(R.id.two_button_view)
        val bottomButton = view.findViewById<Button>(R.id.btn_dialog_bottom)
        val topButton = view.findViewById<Button>(R.id.btn_dialog_top)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Titles, buttons and the cancel flags are set up only when items were given; with null
        // data nothing in the layout is filled in.
        if (data != null) {
            val adapter = ChoiceAdapter(context, data, selectedIds)
            adapter.setListener { _, position ->
                // item click
                if (adapter.checkedStates[position] == true) {
                    adapter.checkedStates[position] = false
                } else {
                    // For example, with maxCount 3 and three rows checked, tapping a fourth row
                    // leaves it unchecked and shows the toast. Unchecking is never blocked.
                    if (adapter.selectedItems.size == maxCount) {
                        val message = context.getString(R.string.multi_select_exceed_max, maxCount)
                        ViewUtils.showToast(context, message)
                    } else {
                        adapter.checkedStates[position] = true
                    }
                }

                // Until the first click this line has not run, so confirm's starting enabled state
                // comes from the layout.
                topButton.isEnabled = adapter.checkedStates.containsValue(true)

                // Redraws every row because checkedStates was changed directly instead of through
                // an adapter method.
                adapter.notifyDataSetChanged()
                // Fires on every click, including one refused by the cap.
                itemSelectListener?.onItemSelected(this, data[position], position)
                // For example, confirm text OK with two rows checked reads "OK 2", and with none
                // it reads "OK".
                topButton.text = confirmText + (if (adapter.selectedItems.isNotEmpty()) " " + adapter.selectedItems.size else "")
            }
            recyclerView.adapter = adapter

            // The wrapper hides only when both title and message are null or empty.
            ViewUtils.setVisible(titleWrapper, !(title.isNullOrEmpty() && message.isNullOrEmpty()))
            ViewUtils.setVisible(titleView, !title.isNullOrEmpty())
            ViewUtils.setVisible(messageView, !message.isNullOrEmpty())
            titleView.text = title
            messageView.text = message

            // The button row is only ever made visible here; otherwise it keeps its layout
            // visibility.
            if ((!cancelText.isNullOrEmpty()) || (!confirmText.isNullOrEmpty())) {
                twoButtonView.visibility = View.VISIBLE
            }

            if (cancelText.isNullOrEmpty()) {
                bottomButton.visibility = View.GONE
            } else {
                bottomButton.text = cancelText
                ViewUtils.onClick(bottomButton) {
                    // Handle on click action
                    if (dismissOnClick) dialog.dismiss()
                    // When dismissOnClick is set, dismiss runs before the listener is called.
                    cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            }

            if (confirmText.isNullOrEmpty()) {
                topButton.visibility = View.GONE
            } else {
                // Uses the same format as the click handler, so preselected rows show their count
                // before any click.
                topButton.text = confirmText + (if (adapter.selectedItems.isNotEmpty()) " " + adapter.selectedItems.size else "")
                ViewUtils.onClick(topButton) {
                    // Handle on click action
                    if (dismissOnClick) dialog.dismiss()
                    // selectedItems is read at tap time and gives the checked values in list
                    // order.
                    confirmListener?.onConfirm(this, adapter.selectedItems)
                }
            }

            dialog.setContentView(view)
            // Back closes the dialog, but touching outside it does not.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Called after each row click with the clicked item and its position.
     */
    fun interface OnItemSelectListener<T> {
        fun onItemSelected(dialog: ListDialog<T>, item: ChoiceItem<out T>, position: Int)
    }

    /**
     * Receives the values of every checked row when confirm is tapped.
     */
    fun interface OnConfirmListener<T> {
        fun onConfirm(dialog: ListDialog<T>, items: List<T>)
    }

    /**
     * Each setter stores its argument and returns the builder for chaining; nothing is checked
     * until build passes it all to the constructor.
     */
    class Builder<T>(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var items: List<ChoiceItem<out T>>? = null
        private var selectedIds: List<String>? = null
        private var itemSelectListener: ListDialog.OnItemSelectListener<T>? = null
        private var cancelText: String? = null
        private var confirmText: String? = null
        private var cancelListener: DialogInterface.OnClickListener? = null
        private var confirmListener: ListDialog.OnConfirmListener<T>? = null
        private var dismissOnClick: Boolean = true
        /**
         * Large default, so without setMaxCount the cap is unlikely to be reached.
         */
        private var maxCount = 100000

        fun setTitle(@StringRes titleId: Int): Builder<T> {
            title = context.resources.getString(titleId)
            return this
        }

        fun setMessage(@StringRes messageId: Int): Builder<T> {
            message = context.resources.getString(messageId)
            return this
        }

        fun setItems(data: List<ChoiceItem<out T>>): Builder<T> {
            items = data
            return this
        }

        /**
         * Compared with each ChoiceItem id to decide which rows start checked.
         */
        fun setSelectedIds(data: List<String>): Builder<T> {
            selectedIds = data
            return this
        }

        /**
         * The cap is checked with ==, so 0 blocks every new check and a negative value never
         * blocks. If more rows start checked than the cap allows, new checks go through until
         * unchecking brings the count down to it.
         */
        fun setMaxCount(count: Int): Builder<T> {
            maxCount = count
            return this
        }

        /**
         * A null listener still shows the button, which then only dismisses when dismissOnClick is
         * set.
         */
        fun setCancel(@StringRes cancelId: Int, listener: DialogInterface.OnClickListener?): Builder<T> {
            cancelText = context.resources.getString(cancelId)
            cancelListener = listener
            return this
        }

        fun setConfirm(@StringRes confirmId: Int, listener: (ListDialog<T>, List<T>) -> Unit): Builder<T> {
            confirmText = context.resources.getString(confirmId)
            // Adapts the Kotlin lambda to the OnConfirmListener interface.
            confirmListener = ListDialog.OnConfirmListener<T> { dialog, items -> listener(dialog, items) }
            return this
        }

        fun build(): ListDialog<T> {
            return ListDialog(
                    context,
                    title,
                    message,
                    items,
                    selectedIds,
                    itemSelectListener,
                    cancelText,
                    confirmText,
                    cancelListener,
                    confirmListener,
                    dismissOnClick,
                    maxCount
            )
        }
    }
}
