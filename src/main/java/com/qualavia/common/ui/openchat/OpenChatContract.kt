/*
 * Interfaces pairing an open-chat presenter with its view. The presenter loads countries and chat
 * pages, sends messages and reports chats. The view toggles loading, replaces or appends chat
 * lists flagged as cached or not, and shows a language chooser.
 */
package com.qualavia.common.ui.openchat

import com.qualavia.common.model.OpenChat
import com.qualavia.common.ui.dialog.MvpPresenter
import com.qualavia.common.ui.dialog.MvpView

interface OpenChatContract {

    interface Presenter<V : MvpView> : MvpPresenter<V> {

        fun loadCountryList(checkOnly: Boolean)

        /**
         * `lastId` marks the position after which the next chats are loaded.
         */
        fun loadOpenChatList(lastId: Long)

        fun sendMessage(openChat: OpenChat, message: String)

        fun reportOpenChat(openChat: OpenChat, reason: Int, message: String?)
    }

    interface View : MvpView {

        fun updateLocale()

        fun showLoading()

        fun hideLoading()

        fun setOpenChats(chats: List<OpenChat>, cache: Boolean)

        fun appendOpenChats(chats: List<OpenChat>, cache: Boolean)

        fun notifyChatsChanged()

        fun onReportSuccess()

        fun showLanguageDialog(
            locales: List<String>, selectedItems: List<String>,
            title: String, singleChoice: Boolean
        )
    }

}
