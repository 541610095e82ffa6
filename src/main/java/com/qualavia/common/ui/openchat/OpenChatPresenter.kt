/*
 * Drives the open-chat screen by requesting paged open-chat lists and country/language data,
 * sending messages to posters and reporting posts, then pushing the results to the attached view.
 * Each API call is observed on the Android main thread through an ApiSubscriber subclass whose
 * callbacks update the view or show toasts, and view is always accessed null-safely. A completed
 * send is saved into a local chat room and then spends points, and only when the point request
 * completes is the view told that chats changed. attachView records the language and refreshes the
 * locale.
 */
package com.qualavia.common.ui.openchat

import com.qualavia.common.api.ApiClient
import com.qualavia.common.api.ApiSubscriber
import com.qualavia.common.data.message.ChatMessageRepository
import com.qualavia.common.data.chatroom.ChatRoomRepository
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.util.CountryListHelper
import com.qualavia.common.util.Preferences
import com.qualavia.common.util.Toaster
import com.qualavia.common.model.ChatMessage
import com.qualavia.common.model.ChatRoom
import com.qualavia.common.model.CountryResponse
import com.qualavia.common.model.Friend
import com.qualavia.common.model.OpenChat
import com.qualavia.common.model.PointProperties
import com.qualavia.common.model.PointProperty
import com.qualavia.common.R
import com.qualavia.common.ui.dialog.BasePresenter

import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class OpenChatPresenter<V : OpenChatContract.View> : BasePresenter<V>(), OpenChatContract.Presenter<V> {

    private var language: String? = null

    override fun attachView(mvpView: V) {
        super.attachView(mvpView)
        // Snapshot of the stored language taken at attach time; loadOpenChatList and
        // loadCountryList read Preferences again rather than this field.
        language = Preferences.getLanguage()

        view?.updateLocale()
    }

    override fun reportOpenChat(openChat: OpenChat, reason: Int, message: String?) {
        ApiClient.ApiProvider.getService().reportOpenChat(openChat.openChatId, openChat.userId, reason, message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun onCompleted() {
                        // The post is stored locally as reported only on completion, keyed by the
                        // id's string form.
                        OpenChatRepository.markReported(openChat.openChatId.toString())
                        view?.onReportSuccess()
                    }

                    // HTTP client and server errors also end in onReportSuccess, so the view
                    // reacts as it would to success, but markReported is skipped and the post is
                    // not recorded locally.
                    override fun onClientError(e: HttpException): Boolean {
                        view?.onReportSuccess()
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        view?.onReportSuccess()
                        return super.onServerError(e)
                    }

                    // Any other failure is reported to the view as a completed report
                    override fun onFailure(e: Throwable) {
                        view?.onReportSuccess()
                    }

                    override fun onSuccess(aVoid: Void) {

                    }

                })
    }

    override fun sendMessage(openChat: OpenChat, message: String) {
        // Without a poster user id no request is made and no toast or callback follows.
        val userId = openChat.userId ?: return
        ApiClient.ApiProvider.getService().sendMessageByOpenChat(userId, message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun onCompleted() {
                        // The order is fixed: the message is saved to the local chat room first,
                        // then the success toast is shown, then the point cost for messaging a new
                        // friend is spent.
                        saveMessageToChatRoom(openChat, message)
                        Toaster.show(R.string.send_message_success)
                        val point = PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend)
                        consumePoint(point)
                    }

                    // A failed send only toasts a retry prompt, so nothing is saved locally and no
                    // points are consumed.
                    override fun onClientError(e: HttpException): Boolean {
                        Toaster.show(R.string.retry_send_message)
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        Toaster.show(R.string.retry_send_message)
                        return super.onServerError(e)
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                    }

                    override fun onSuccess(aVoid: Void) {

                    }
                })
    }

    override fun loadOpenChatList(lastId: Long) {
        view?.showLoading()
        // When no language is stored, no request is made.
        val lcLanguage = Preferences.getLanguage()
        if (lcLanguage != null) {
            var language = lcLanguage
            // The check ignores case, so "ko" or "KO" becomes "GLOBAL", while "en" is sent
            // unchanged.
            if (language.equals("ko", ignoreCase = true)) {
                language = "GLOBAL"
            }

            ApiClient.ApiProvider.getService().getOpenChatList(lastId, language)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ApiSubscriber<List<OpenChat>>() {
                        override fun onSuccess(openChatList: List<OpenChat>) {
                            // The response is dropped if the view detached while the request was
                            // in flight.
                            if (view == null) {
                                return
                            }

                            // Long.MAX_VALUE marks the first page, which replaces the list, while
                            // any other id appends. The second argument is true when the page is
                            // full: 20 items gives true and 7 gives false.
                            if (lastId == Long.MAX_VALUE) {
                                view?.setOpenChats(openChatList, openChatList.size >= pageSize)
                            } else {
                                view?.appendOpenChats(openChatList, openChatList.size >= pageSize)
                            }
                            view?.hideLoading()
                        }

                        // Every failure path hides the loading indicator, and HTTP errors also
                        // show a generic error toast.
                        override fun onClientError(e: HttpException): Boolean {
                            view?.hideLoading()
                            Toaster.show(R.string.error_message)
                            return super.onClientError(e)
                        }

                        override fun onServerError(e: HttpException): Boolean {
                            view?.hideLoading()
                            Toaster.show(R.string.error_message)
                            return super.onServerError(e)
                        }

                        override fun onFailure(e: Throwable) {
                            view?.hideLoading()
                            super.onFailure(e)
                        }
                    })
        }
    }

    override fun loadCountryList(checkOnly: Boolean) {
        ApiClient.ApiProvider.getService().getCountryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<CountryResponse>() {
                    override fun onSuccess(countryResponse: CountryResponse) {
                        if (view == null) {
                            return
                        }
                        val countryCode = Preferences.getLanguage()
                        // When checkOnly is false, the view gets the arranged country list, the
                        // user's own list ("me", or empty if null), the default language and the
                        // purchase flag.
                        if (!checkOnly) {
                            val list = CountryListHelper.arrangeCountries(countryResponse.list?.toMutableList())
                            // remove matches exactly, so both cases of "ko" are dropped.
                            list.remove("ko")
                            list.remove("KO")

                            val me = countryResponse.me ?: emptyList()
                            view?.showLanguageDialog(list, me, countryResponse.defaultLanguage, countryResponse.purchased)
                        } else {
                            // Purchased users are checked against the full list and others against
                            // their own list. For example, with purchased true and list
                            // ["en","ja"], a stored "ja" returns early, while "fr" falls through.
                            // The !! calls throw if the list being checked is null.
                            if (countryResponse.purchased && countryResponse.list!!.contains(countryCode) ||
                                    !countryResponse.purchased && countryResponse.me!!.contains(countryCode)) {
                                return
                            }
                            var defaultLanguage = countryResponse.defaultLanguage

                            // The fallback is normalised the same way as in loadOpenChatList, so
                            // "KO" is stored as "GLOBAL".
                            if (defaultLanguage.equals("ko", ignoreCase = true)) {
                                defaultLanguage = "GLOBAL"
                            }

                            // The fallback is written to OpenChatRepository, not Preferences, and
                            // the view then re-reads its locale.
                            OpenChatRepository.setLanguage(defaultLanguage)
                            view?.updateLocale()
                        }
                    }

                    override fun onClientError(e: HttpException): Boolean {
                        return super.onClientError(e)
                    }

                    override fun onServerError(e: HttpException): Boolean {
                        return super.onServerError(e)
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                    }
                })
    }

    /**
     * The view is told chats changed only when the point request completes, and failures go to the
     * base handler.
     */
    private fun consumePoint(point: Int) {
        ApiClient.ApiProvider.getService().consumePoint(point)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {
                    override fun onCompleted() {
                        view?.notifyChatsChanged()
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                    }

                    override fun onSuccess(aVoid: Void) {

                    }
                })
    }

    private fun saveMessageToChatRoom(openChat: OpenChat, message: String) {
        val userId = openChat.userId ?: return

        // The open-chat poster is turned into a Friend owned by the local user so that a chat room
        // can be keyed by the poster's id.
        val friend = Friend(userId, null, openChat.nickName, true, ChatRoomRepository.getMyId())
        friend.profileUrl = openChat.profileUrl

        var chatRoom = ChatRoomRepository.getChatRoom(friend.id)
        // State and type are set only on a newly created room, so an existing room keeps its
        // current state and type. The !! throws if createChatRoom returns null.
        if (chatRoom == null) {
            chatRoom = ChatRoomRepository.createChatRoom(friend)!!
            chatRoom.chatRoomState = ChatRoom.ChatRoomState.meOpenChat
            chatRoom.chatRoomType = ChatRoom.ChatRoomType.openChat
        }

        val chatMessage = ChatMessage(ChatMessage.MessageType.MeText, message, false)

        // The room's preview and timestamp come from the new message, so the room sorts and
        // displays as the latest chat.
        chatRoom.lastMessage = chatMessage.content
        chatRoom.updatedAt = chatMessage.createdAt
        chatRoom.chatting = true

        // The message is saved before the room is updated with the new last message.
        ChatMessageRepository.getInstance().saveMessage(chatRoom.id, chatRoom.friendId, chatMessage, true)
        ChatRoomRepository.updateChatRoom(chatRoom)

    }

    companion object {
        /**
         * Page size used as the threshold for whether more pages may exist.
         */
        private val pageSize = 20
    }

}
