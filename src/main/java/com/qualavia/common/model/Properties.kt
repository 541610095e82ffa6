/*
 * One shared instance carries defaults of 30, no ads and no events until overwritten.
 */
package com.qualavia.common.model

/**
 * The app's settings: minutes between rewarded videos, whether offerwall ads show, running events.
 */
class Properties {
    var unityAdInterval: Int = 30
    var showAds: Boolean = false
    var events: List<Event?>? = null

    companion object {
        val instance = Properties()
    }
}
