package app.ui2

import app.adapter.DiyLiveWallpaperViewModel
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
            0 -> RemoteConfigManager.getConfigInstance().getConfig(false).coinsPage.daily
            1 -> RemoteConfigManager.getConfigInstance().getConfig(false).coinsPage.share
            2 -> DiyLiveWallpaperViewModel()
            3 -> FirstPageFactory()
            4 -> SecondPageFactory()
            5 -> RemoteConfigManager.getConfigInstance().getConfig(false).resourcePrice.wallpaper
            6 -> RewardsStore()
            7 -> sh.a_2("io.ktor.util.date.WeekDay", wg.h_2.values())
            8 -> sh.a_2("io.ktor.util.date.Month", wg.f_2.values())
            9 -> xh.v_2
            10 -> xh.s_2
            11 -> xh.q_2
            12 -> xh.u_2
            else -> xh.e_2
        }
    }
}
