package com.qualavia.common.model

/**
 * The languages open chats can be filtered by: list is every one, me the ones this user may pick
 * without the purchase, purchased whether the user bought them all.
 */
class CountryResponse(val list: List<String>?,
                      val me: List<String>?,
                      val defaultLanguage: String,
                      val purchased: Boolean)
