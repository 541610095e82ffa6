/*
 * A compile-time constant for ad rewards, inlined wherever it is used.
 */
package com.qualavia.common.base

object AdConfig {
    /** Points a rewarded video watched to the end gives. */
    const val unityRewardPoint = 10
}
