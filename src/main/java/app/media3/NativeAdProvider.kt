package app.media3

import com.ad.mediation.sdk.ui.AdMediumBannerListResView

/** The native-ad row's banner view (AdBannerHolder.banner). */
class NativeAdProvider(@JvmField val adView: AdMediumBannerListResView?)
