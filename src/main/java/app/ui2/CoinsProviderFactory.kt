package app.ui2

import app.ads.RemoteConfigManager
import app.rewards.RewardsStore

// Value providers, chosen by kind.
class CoinsProviderFactory(val kind: Int) : () -> Any {
    /**
     * kind selects the value. Kinds 0, 1 and 5 read remote config on every call, kinds 2, 3, 4 and
     * 6 return a new instance each time, and other kinds return fixed values.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> RemoteConfigManager.getConfigInstance().getCoinsConfig(false).coinsPage.daily
            1 -> RemoteConfigManager.getConfigInstance().getCoinsConfig(false).coinsPage.share
            4 -> SecondPageFactory()
            5 -> RemoteConfigManager.getConfigInstance().getCoinsConfig(false).resourcePrice.wallpaper
            6 -> RewardsStore()
            // The other kinds of this merged class are SDK values that the app never asks for.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
