package app.remoteconfig

import app.ads.RemoteConfigManager

/** The remote-config service (kind 4: the app's RemoteConfigManager) as the service locator holds it. */
class RemoteConfigService(val kind: Int) {
    val config: RemoteConfigManager get() = RemoteConfigManager.getInstance()
}
