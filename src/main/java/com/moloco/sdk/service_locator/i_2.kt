package com.moloco.sdk.service_locator

import app.ads.RemoteConfigManager

/**
 * Merged value provider under a minified name: the app asks only kind 29, the coins a watched
 * reward ad gives (coins page "video", remote config android_coins_amount); the other kinds were
 * the ad SDK's service-locator factories.
 */
class i_2(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        29 -> RemoteConfigManager.getConfigInstance().getCoinsConfig(false).coinsPage.video
        else -> throw IllegalArgumentException("kind $kind")
    }
}
