/*
 * A chat room row: id and friendId are fixed when the object is created, and the rest is mutable
 * and written back by updateChatRoom.
 */
package com.qualavia.common.model

class ChatRoom(val id: Long, val friendId: Long) {
    var chatRoomState: ChatRoomState? = null
    var chatRoomType: ChatRoomType? = null
    var lastMessage: String? = null
    var updatedAt: Long = 0
    var chatting: Boolean = false

    /**
     * Constant names are stored as text, so renaming one makes older rows fail to load.
     */
    enum class ChatRoomState { meOpenChat }

    enum class ChatRoomType { openChat }
}
