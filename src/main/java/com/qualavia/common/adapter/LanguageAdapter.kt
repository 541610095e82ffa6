/*
 * Shows language codes in a RecyclerView, drawing the selected code in blue and the rest in gray.
 * setData replaces both lists, and the selected setter stores the new value; each then redraws
 * every row. Label, fade and click are all worked out from the current lists when a row is bound.
 */
package com.qualavia.common.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qualavia.common.R
import java.util.Locale

/**
 * The languages to filter open chats by. Those not among the user's own are shown faded; a tap
 * tells the listener the language and whether it is one of the user's own.
 */
class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * Compared with each code by equality, so null highlights no row.
     */
    var selected: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var languages: List<String> = emptyList()
    private var myLanguages: List<String> = emptyList()
    private var listener: ((language: String, selectable: Boolean) -> Unit)? = null

    fun setOnItemClickListener(listener: (language: String, selectable: Boolean) -> Unit) {
        this.listener = listener
    }

    fun setData(languages: List<String>, myLanguages: List<String>) {
        this.languages = languages
        this.myLanguages = myLanguages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.language_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        // Membership in myLanguages decides both the 0.4 fade and the flag passed to the listener.
        val selectable = myLanguages.contains(language)
        val context = holder.itemView.context
        // "GLOBAL" takes a string resource. Any other code goes through Locale in the device's
        // default locale, so "ko" shows "Korean" on an English device.
        holder.name.text = if (language == "GLOBAL") context.getString(R.string.global) else Locale(language).displayLanguage
        holder.name.setTextColor(ContextCompat.getColor(context, if (language == selected) R.color.blue_700 else R.color.gray_900))
        holder.itemView.alpha = if (selectable) 1f else 0.4f
        // The listener is read at tap time, so one set after binding still gets the tap; while it
        // is null, taps are dropped.
        holder.itemView.setOnClickListener { listener?.invoke(language, selectable) }
    }

    override fun getItemCount(): Int = languages.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }
}
