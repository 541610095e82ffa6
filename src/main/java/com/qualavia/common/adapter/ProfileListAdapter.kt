/*
 * Lists the stored user's profile URLs as rows numbered from 1 and tracks one chosen row. refresh
 * reloads the URLs from OpenChatRepository and resets the choice to the first row. A tap moves the
 * choice and redraws every row, so only one row is highlighted. getSelectedId hands back the
 * chosen URL.
 */
package com.qualavia.common.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qualavia.common.R
import com.qualavia.common.data.local.OpenChatRepository

/**
 * The current user's profiles, one of them selected to show on a new open chat.
 */
class ProfileListAdapter(private val context: Context) : RecyclerView.Adapter<ProfileListAdapter.ViewHolder>() {

    private var profiles: List<String> = emptyList()
    private var selectedPosition = 0

    fun refresh() {
        // With no stored user, or a user without URLs, the list is empty.
        profiles = OpenChatRepository.getUser()?.profileUrls.orEmpty()
        selectedPosition = 0
        notifyDataSetChanged()
    }

    /**
     * Gives null when the list is empty, since position 0 then does not exist.
     */
    fun getSelectedId(): String? = profiles.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.profile_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = context.getString(R.string.profile, position + 1)
        holder.name.setTextColor(ContextCompat.getColor(context,
                if (position == selectedPosition) R.color.blue_700 else R.color.gray_900))
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not bind time, so a row that has moved still
            // reports where it is now.
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = profiles.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
    }
}
