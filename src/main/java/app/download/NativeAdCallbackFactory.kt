package app.download

/** Another name the code uses for the AdMob native-ad loaded listener (kind 8: the medium native banner). */
typealias NativeAdCallbackFactory = listeners.NativeAdLoadedListener
