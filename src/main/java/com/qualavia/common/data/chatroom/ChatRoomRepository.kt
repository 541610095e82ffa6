/*
 * Stores chat rooms in ChatDatabase under the current user's id. getChatRoom reads the row for
 * that user and a friend. createChatRoom inserts a row and then reads it back to get the generated
 * id. updateChatRoom writes the mutable fields back by id, and each call opens and closes the
 * database itself.
 */
package com.qualavia.common.data.chatroom

import android.content.ContentValues
import android.database.Cursor
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.model.ChatRoom
import com.qualavia.common.model.Friend

/**
 * The signed-in user's chat rooms, one a friend.
 */
object ChatRoomRepository {

    /**
     * Gives 0 when no user is stored, so lookups then match rows saved under my_id 0.
     */
    fun getMyId(): Long = OpenChatRepository.getUser()?.userId ?: 0

    /**
     * The cursor closes inside the database block, before the database does; if several rows
     * match, the first one wins.
     */
    fun getChatRoom(friendId: Long): ChatRoom? = ChatDatabase.use { db ->
        db.rawQuery("SELECT id, friend_id, state, type, last_message, updated_at, chatting FROM chat_room " +
                "WHERE my_id = ? AND friend_id = ?", arrayOf(getMyId().toString(), friendId.toString())).use { cursor ->
            if (cursor.moveToFirst()) read(cursor) else null
        }
    }

    /**
     * friend.myId must equal getMyId(), or the read below finds no row and returns null.
     */
    fun createChatRoom(friend: Friend): ChatRoom? {
        val values = ContentValues()
        values.put("my_id", friend.myId)
        values.put("friend_id", friend.id)
        values.put("nick_name", friend.nickName)
        values.put("profile_url", friend.profileUrl)
        // A failed insert shows up as a null result from the lookup below.
        ChatDatabase.use { it.insert("chat_room", null, values) }
        return getChatRoom(friend.id)
    }

    fun updateChatRoom(chatRoom: ChatRoom) {
        val values = ContentValues()
        // A null state is written as SQL NULL and read back as null.
        values.put("state", chatRoom.chatRoomState?.name)
        values.put("type", chatRoom.chatRoomType?.name)
        values.put("last_message", chatRoom.lastMessage)
        values.put("updated_at", chatRoom.updatedAt)
        values.put("chatting", chatRoom.chatting)
        ChatDatabase.use { it.update("chat_room", values, "id = ?", arrayOf(chatRoom.id.toString())) }
    }

    private fun read(cursor: Cursor): ChatRoom {
        val chatRoom = ChatRoom(cursor.getLong(0), cursor.getLong(1))
        // valueOf throws for a name that is not a constant of the enum.
        chatRoom.chatRoomState = cursor.getString(2)?.let { ChatRoom.ChatRoomState.valueOf(it) }
        chatRoom.chatRoomType = cursor.getString(3)?.let { ChatRoom.ChatRoomType.valueOf(it) }
        chatRoom.lastMessage = cursor.getString(4)
        // A row that has never been updated has NULL in these columns, which reads as 0 and false.
        chatRoom.updatedAt = cursor.getLong(5)
        chatRoom.chatting = cursor.getInt(6) != 0
        return chatRoom
    }
}
