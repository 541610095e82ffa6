/*
 * Holds the open chats of a paged list and passes a tapped chat to Listener.showOpenChatOptions.
 * setItems replaces the list for a fresh first page, and appendItems adds the next page at the
 * end. lastOpenChatId, read from the last item, supplies the lastId for the following request.
 * hasMore is only stored here; the caller sets and reads it.
 */
package com.qualavia.common.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qualavia.common.R
import com.qualavia.common.model.OpenChat

class OpenChatAdapter(private val context: Context, private val listener: Listener) :
        RecyclerView.Adapter<OpenChatAdapter.ViewHolder>() {

    /**
     * The adapter owns this list; the lists passed in are copied into it, not kept.
     */
    private val items = ArrayList<OpenChat>()

    /** Whether the server may have a page after the last one shown. */
    var hasMore = false

    /** The id the next page starts below: the last chat's, or Long.MAX_VALUE while empty. */
    val lastOpenChatId: Long
        get() = items.lastOrNull()?.openChatId ?: Long.MAX_VALUE

    fun setItems(openChats: List<OpenChat>) {
        items.clear()
        items.addAll(openChats)
        notifyDataSetChanged()
    }

    fun appendItems(openChats: List<OpenChat>) {
        // start is the old size, so 20 items plus a page of 10 announce inserts at positions 20 to
        // 29.
        val start = items.size
        items.addAll(openChats)
        notifyItemRangeInserted(start, openChats.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.open_chat_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val openChat = items[position]
        holder.title.text = openChat.title
        holder.nickName.text = openChat.nickName
        holder.itemView.setOnClickListener { listener.showOpenChatOptions(openChat) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val nickName: TextView = itemView.findViewById(R.id.nick_name)
    }

    interface Listener {
        fun showOpenChatOptions(openChat: OpenChat)
    }
}
