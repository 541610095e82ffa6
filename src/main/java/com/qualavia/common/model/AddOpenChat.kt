package com.qualavia.common.model

/**
 * What the add screen sends to make an open chat. A null nickName lets the server use the user's own.
 */
class AddOpenChat(val title: String,
                  val language: String,
                  val nickName: String?,
                  val profileUrl: String?,
                  val token: String)
