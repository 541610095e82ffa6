/*
 * A chat message; createdAt defaults to the time of construction in milliseconds, and read can
 * change.
 */
package com.qualavia.common.model

class ChatMessage(val messageType: MessageType,
                  val content: String,
                  var read: Boolean,
                  val createdAt: Long = System.currentTimeMillis()) {

    enum class MessageType { MeText }
}
