/*
 * Keeps open-chat state in the "open_chat" SharedPreferences: the user as JSON, timestamps,
 * reported chat ids, the chosen language, and purchases and points awaiting the server. Getters
 * return null, 0 or empty when a key is absent. Setters use apply, so they return at once and
 * later reads already see the new value. prefs is fetched from the application on every access, so
 * CommonApplication must have started.
 */
package com.qualavia.common.data.local

import android.content.Context
import android.content.SharedPreferences
import com.anjlab.android.iab.v3.PurchaseData
import com.google.gson.Gson
import com.qualavia.common.CommonApplication
import com.qualavia.common.model.User

/**
 * What the open chat and point screens keep on the device.
 */
object OpenChatRepository {
    private const val USER = "user"
    private const val LAST_ADDED_TIME = "last_added_time"
    private const val REPORTED_IDS = "reported_ids"
    private const val LANGUAGE = "language"
    private const val LAST_UNITY_AD_TIME = "last_unity_ad_time"
    private const val PENDING_PURCHASES = "pending_purchases"
    private const val PENDING_POINT = "pending_point"

    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = CommonApplication.instance!!.getSharedPreferences("open_chat", Context.MODE_PRIVATE)

    fun getUser(): User? = prefs.getString(USER, null)?.let { gson.fromJson(it, User::class.java) }

    fun saveUser(user: User) = prefs.edit().putString(USER, gson.toJson(user)).apply()

    fun getLastAddedTime(): Long = prefs.getLong(LAST_ADDED_TIME, 0)

    fun setLastAddedTime(time: Long) = prefs.edit().putLong(LAST_ADDED_TIME, time).apply()

    fun getReportedIds(): Set<String> = prefs.getStringSet(REPORTED_IDS, null) ?: emptySet()

    /**
     * Builds a new set with the id added and leaves the stored set unchanged; an id already
     * present leaves the stored content as it was.
     */
    fun markReported(openChatId: String) = prefs.edit().putStringSet(REPORTED_IDS, getReportedIds() + openChatId).apply()

    fun getLanguage(): String? = prefs.getString(LANGUAGE, null)

    fun setLanguage(language: String) = prefs.edit().putString(LANGUAGE, language).apply()

    fun getLastUnityAdTime(): Long = prefs.getLong(LAST_UNITY_AD_TIME, 0)

    fun setLastUnityAdTime(time: Long) = prefs.edit().putLong(LAST_UNITY_AD_TIME, time).apply()

    /**
     * Gives null, not an empty list, when nothing is pending; elements may be null.
     */
    fun getPendingPurchases(): List<PurchaseData?>? =
            prefs.getString(PENDING_PURCHASES, null)?.let { gson.fromJson(it, Array<PurchaseData?>::class.java).toList() }

    fun clearPendingPurchases() = prefs.edit().remove(PENDING_PURCHASES).apply()

    fun addPendingPurchase(purchaseData: PurchaseData) =
            prefs.edit().putString(PENDING_PURCHASES, gson.toJson(getPendingPurchases().orEmpty() + purchaseData)).apply()

    fun getPendingPoint(): Int = prefs.getInt(PENDING_POINT, 0)

    /**
     * Overwrites the stored value rather than adding to it.
     */
    fun setPendingPoint(point: Int) = prefs.edit().putInt(PENDING_POINT, point).apply()
}
