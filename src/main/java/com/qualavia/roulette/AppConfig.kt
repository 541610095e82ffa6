/*
 * Holds two compile-time string constants that other code reads by name.
 */
package com.qualavia.roulette

object AppConfig {
    const val unityGameId = "0000000"

    /**
     * The Play licence key that purchases are checked against. No key is had here: this is a
     * placeholder, not a key, and not empty, since an empty key would turn the signature check off.
     */
    const val billingLicenseKey = "NO-LICENSE-KEY"
}
