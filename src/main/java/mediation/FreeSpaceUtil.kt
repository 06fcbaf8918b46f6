package mediation

/** Another name the code uses for the ad mediation (WallpaperActivity: FreeSpaceUtil.get(this).rewardedAd). */
typealias FreeSpaceUtil = AdMediation
