/*
 * Shows a list of ChoiceItem entries in a RecyclerView and keeps track of which positions are
 * checked. The checked state lives in a map keyed by position, filled from selectedIds when the
 * adapter is built. The owner edits that map directly and calls notifyDataSetChanged. Binding then
 * recolours each label and shows or hides its selected icon. Row clicks go to a single listener
 * along with the row's current adapter position.
 */
package com.qualavia.common.ui.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qualavia.common.R
import com.qualavia.common.util.ViewUtils

class ChoiceAdapter<T>(private val context: Context,
                       private val dataList: List<ChoiceItem<out T>>,
                       private val selectedIds: List<String>?) :
        RecyclerView.Adapter<ChoiceAdapter<T>.ChoiceViewHolder>() {

    private var listener: OnItemClickListener? = null
    /**
     * Keyed by index in dataList, not by item id. init writes one entry per item, so every index
     * has an explicit value.
     */
    var checkedStates = HashMap<Int, Boolean>()
        private set

    /**
     * Rebuilt on every read by walking the whole list, so the values come back in list order.
     */
    val selectedItems: List<T>
        get() {
            val selected = ArrayList<T>()
            dataList.forEachIndexed { index, item ->
                if (checkedStates[index] == true) selected.add(item.value)
            }
            return selected
        }

    init {
        // An item starts checked only when selectedIds is non-null and contains its id, so a null
        // list leaves every row unchecked.
        dataList.forEachIndexed { index, item -> checkedStates[index] = selectedIds?.contains(item.id) == true }
    }

    fun setListener(mOnItemClickListener: OnItemClickListener) {
        listener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.single_choice_dialog_list_item, parent, false)
        return ChoiceViewHolder(view)

    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {

        val item = dataList[position]

        holder.nameView.text = item.label

        // A missing key counts as unchecked because only an explicit true selects the row.
        val selected = checkedStates[position] == true
        holder.nameView.setTextColor(ContextCompat.getColor(
                context, if (selected) R.color.blue_700 else R.color.gray_900))
        ViewUtils.setVisible(holder.selectedIconView, selected)

        // handle listener
        if (listener != null) {
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // follows later list changes. Rows bound before setListener is called get no click
            // handler.
            holder.itemView.setOnClickListener { listener?.onItemClick(holder.itemView, holder.adapterPosition) }
        }
    }

    override fun getItemCount(): Int = dataList.size

    inner class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView = itemView.findViewById(R.id.name)
            private set
        var selectedIconView: ImageView = itemView.findViewById(R.id.selected_icon)
            private set
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
