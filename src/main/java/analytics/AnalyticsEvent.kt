package analytics

/** The counted analytics events; prefKey is where AppInitializer reads each count back. */
enum class AnalyticsEvent(private val token: String, val prefKey: String?) {
    AdInterShow("A_Ad_Inter_Show", "PREF_KEY_AD_INTER_SHOW_NUM"),
    AdRewardGet("A_Ad_Reward_Get", "PREF_KEY_AD_REWARD_GET_NUM"),
    AdRewardShow("A_Ad_Reward_Show", "PREF_KEY_AD_REWARD_SHOW_NUM"),
    TokenIab("iab_purchase", null);

    fun tokenName(): String = token
}
