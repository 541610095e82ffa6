/*
 * One shared instance holds the prices; getPoint answers 0 for a Status with no entry, and
 * SendMessageForNewFriend starts at 10.
 */
package com.qualavia.common.model

/**
 * The app's point prices, one a PointProperty.Status.
 */
class PointProperties {
    var points: MutableMap<PointProperty.Status, Int> = mutableMapOf(PointProperty.Status.SendMessageForNewFriend to 10)

    fun getPoint(status: PointProperty.Status): Int = points[status] ?: 0

    companion object {
        val instance = PointProperties()
    }
}
