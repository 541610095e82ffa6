/*
 * Writes chat messages into ChatDatabase's chat_message table through one shared instance from
 * getInstance; the private constructor prevents any other instance.
 */
package com.qualavia.common.data.message

import android.content.ContentValues
import com.qualavia.common.data.chatroom.ChatDatabase
import com.qualavia.common.model.ChatMessage

/**
 * The messages of the chat rooms.
 */
class ChatMessageRepository private constructor() {

    fun saveMessage(chatRoomId: Long, friendId: Long, chatMessage: ChatMessage, sent: Boolean) {
        val values = ContentValues()
        values.put("chat_room_id", chatRoomId)
        values.put("friend_id", friendId)
        // Stores the enum constant's name, so the stored rows depend on those names staying the
        // same.
        values.put("type", chatMessage.messageType.name)
        values.put("content", chatMessage.content)
        values.put("created_at", chatMessage.createdAt)
        // read and sent go into INTEGER columns as 1 or 0.
        values.put("read", chatMessage.read)
        values.put("sent", sent)
        ChatDatabase.use { it.insert("chat_message", null, values) }
    }

    companion object {
        private val instance = ChatMessageRepository()

        fun getInstance(): ChatMessageRepository = instance
    }
}
