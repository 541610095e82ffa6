package com.qualavia.common.model

/**
 * One open chat of the list. deletedCount is set only in the answer to a create: how many of the
 * creator's chats were removed for reports.
 */
class OpenChat(val openChatId: Long,
               val userId: Long?,
               val nickName: String?,
               val profileUrl: String?,
               val title: String?,
               val deletedCount: Int = 0)
