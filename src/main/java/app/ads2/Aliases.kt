package app.ads2

/** Other names the code uses for the ad loader base and its preload callback. */
typealias AppContextProvider_Base = AdProviderBase
typealias AdmCacheClearCoroutine = AdPreloadCallback

/** Another name the code uses for the one ad callback. */
typealias AdCallback = app.callback.AdCallback

/** Another name the code uses for the AdMob load listener of the banner providers (mode 1: the medium native banner). */
typealias SettingsReader = MediationAdListener
