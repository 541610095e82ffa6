/*
 * A friend record whose locale, nickName and openChat may change later; profileUrl starts null
 * until set.
 */
package com.qualavia.common.model

/**
 * A chat partner of the user myId. openChat tells that the friendship started from an open chat.
 */
class Friend(val id: Long,
             var locale: String?,
             var nickName: String?,
             var openChat: Boolean,
             val myId: Long) {
    var profileUrl: String? = null
}
