/*
 * Keeps the running Application in a static slot from onCreate on; the slot is null before that.
 */
package com.qualavia.common

import android.app.Application

class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        var instance: CommonApplication? = null
            private set
    }
}
