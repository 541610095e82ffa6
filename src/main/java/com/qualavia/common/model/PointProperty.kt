/*
 * Holds the Status enum whose values key the point prices.
 */
package com.qualavia.common.model

class PointProperty {
    enum class Status { SendMessageForNewFriend }
}
