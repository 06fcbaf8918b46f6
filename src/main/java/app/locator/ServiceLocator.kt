package app.locator

/** Where the app's remote-config service is found once the config manager exists. */
object ServiceLocator {
    @JvmStatic
    var service: app.remoteconfig.RemoteConfigService? = null
}
