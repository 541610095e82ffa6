/*
 * Schema version 1 of the SQLite store for chat rooms and messages, plus a helper that opens the
 * database for a single block.
 */
package com.qualavia.common.data.chatroom

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.qualavia.common.CommonApplication

/**
 * The device's store of chat rooms and their messages.
 */
internal class ChatDatabase(context: Context) : SQLiteOpenHelper(context, "chat.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // state and type hold enum names as text, and chatting holds 1 or 0; ChatRoomRepository
        // finds a room by the pair my_id and friend_id.
        db.execSQL("CREATE TABLE chat_room (id INTEGER PRIMARY KEY AUTOINCREMENT, my_id INTEGER, friend_id INTEGER, " +
                "nick_name TEXT, profile_url TEXT, state TEXT, type TEXT, last_message TEXT, updated_at INTEGER, chatting INTEGER)")
        // chat_room_id holds a chat_room id by value only, with no foreign key.
        db.execSQL("CREATE TABLE chat_message (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_room_id INTEGER, friend_id INTEGER, " +
                "type TEXT, content TEXT, created_at INTEGER, read INTEGER, sent INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        /**
         * Each call opens a fresh helper and closes it in finally, even when block throws, so
         * nothing the block returns may be a cursor or the database itself.
         */
        fun <T> use(block: (SQLiteDatabase) -> T): T {
            val helper = ChatDatabase(CommonApplication.instance!!)
            try {
                return block(helper.writableDatabase)
            } finally {
                helper.close()
            }
        }
    }
}
