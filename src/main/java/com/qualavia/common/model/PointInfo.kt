/*
 * The companion constants are the medium strings callers pass; the class checks none of them.
 */
package com.qualavia.common.model

/**
 * Points earned through medium, sent to the server to be added.
 */
class PointInfo(val point: Int, val medium: String) {
    companion object {
        const val UNITY = "UNITY"
        const val ALL = "ALL"
        const val TNK = "TNK"
        const val TAPJOY = "TAPJOY"
    }
}
