// Stand-in for AppLovin MAX (com.applovin:applovin-sdk; the real one starts over the network): the SDK
// instance; initializing it succeeds at once, no network traffic.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor(val context: Context) {
    var isInitialized = false
        private set

    fun initialize(onInitialized: () -> Unit) {
        isInitialized = true
        onInitialized()
    }

    companion object {
        private var instance: AppLovinSdk? = null

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk(context.applicationContext).also { instance = it }
    }
}
