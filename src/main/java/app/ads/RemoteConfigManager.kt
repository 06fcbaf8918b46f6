/*
 * Wraps a remote-config client in a lazily created singleton that registers in-app defaults,
 * starts a fetch during construction and exposes typed getters. String reads go through
 * getRemoteString, which checks the value source, then a local override, then the client's value,
 * falling back to the in-app default. JSON-valued keys are then parsed with Gson into model
 * objects, and all of them except the ad badge model are cached in fields until clearConfig runs
 * or a caller passes forceRefresh. The companion's appContext must be assigned before the first
 * getInstance call, because the constructor and the mediation-order getters read it. The companion
 * also forwards deep-link state and parsing to DeepLinkManager so callers can reach it through
 * this class.
 */
package app.ads

import android.content.Context
import androidx.exifinterface.media.a_2
import androidx.lifecycle.Q_2
import callbacks.TaskSuccessCallback
import com.bumptech.glide.c_2
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.prisanex.app.model.AdBadgeController
import com.prisanex.app.model.AdSwithcModel
import com.prisanex.app.model.AiSwitchModel
import com.prisanex.app.model.CategoryWhenOpenModel
import com.prisanex.app.model.CoinsConfig
import com.prisanex.app.model.SearchConfig
import com.prisanex.app.model.SearchResourcesRouterResponse
import com.prisanex.app.model.TrafficRedirection
import components.ComponentApp
import config.FetchSettingsBuilder
import context.AppContextHolder
import executor.DirectExecutor
import app.task.FetchContinuation
import listeners.ComputationScheduler
import parsers.BooleanParser
import parsers.StringParser
import remoteconfig.RemoteConfigCallback
import remoteconfig.RemoteConfigClient
import remoteconfig.RemoteConfigProvider
import remoteconfigcore.RemoteConfigFetchType
import remoteconfigcore.RemoteConfigSettingsHolder
import remoteconfigcore.RemoteConfigValueResolver
import task.FetchCallable

/**
 * Instance state is the client, the defaults map filled in init and the parsed-model cache fields;
 * every getter here reads defaults, so each key must have been put there before the matching
 * getter runs, or its `as String` / `as Boolean` cast throws.
 */
class RemoteConfigManager {
    // Fetches with the stored minimum interval, then activates the fetched values.
    fun fetchRemoteConfig() {
        // With no client, nothing is fetched and no callbacks are registered.
        val config = this.firebaseConfig
        if (config != null) {
            val settingsHolder = config.settingsHolder
            val metadata = settingsHolder.fetchInterval
            val defaultInterval = RemoteConfigSettingsHolder.DEFAULT_FETCH_INTERVAL
            // The stored interval comes from the holder's preferences and falls back to
            // DEFAULT_FETCH_INTERVAL when the key was never written.
            val interval = metadata.prefs.getLong("minimum_fetch_interval_in_seconds", defaultInterval)
            // Copied into a new HashMap so adding the fetch-type header below does not change the
            // holder's own customHeaders map.
            val headers = HashMap(settingsHolder.customHeaders)
            // The header value is the BASE fetch type's value followed by "/1".
            headers["X-Firebase-RC-Fetch-Type"] = "${RemoteConfigFetchType.BASE.getValue()}/1"
            // The chain starts from the holder's fetched-configs task, so the continuation runs
            // after any fetch already in progress finishes.
            val cachedTask = settingsHolder.fetchedConfigs.get()
            val continuation = FetchContinuation(settingsHolder, interval, headers)
            // FetchContinuation runs on the holder's executor with the interval and headers, and
            // its success result is passed through TaskSuccessCallback on the calling thread via
            // DirectExecutor.
            val fetchTask = cachedTask.continueWithTask(settingsHolder.executor, continuation)
                .onSuccessTask(DirectExecutor.INSTANCE, TaskSuccessCallback(21))
            // Activation runs only if every earlier step succeeded; the completion listener is
            // attached after it and so fires on success or failure of the whole chain.
            val activation = RemoteConfigCallback(config)
            fetchTask.onSuccessTask(config.executor, activation).addOnCompleteListener(ComputationScheduler(this, 10))
        }
    }

    /**
     * Returns the cached model unless forceRefresh is true; otherwise resolves "ad_switch" from
     * remote or default JSON and parses it.
     */
    fun getAdSwitch(forceRefresh: Boolean): AdSwithcModel {
        adSwitch?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["ad_switch"] as String
        val value = getRemoteString("ad_switch", obj)
        // A remote value of "{}" or "" counts as unset, so the in-app default JSON is parsed
        // instead; for example a remote "{}" yields the parsed default with new_user
        // list_card_click 3.
        val string = if (value != "{}" && value != "") value else obj
        val model: AdSwithcModel? = try {
            // This return leaves the function directly, so an empty result is not cached and the
            // next call resolves the key again.
            if (string.length == 0 || string == "{}") return AdSwithcModel()
            Gson().fromJson(string, AdSwithcModel::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            AdSwithcModel()
        }
        adSwitch = model
        return model!!
    }

    /**
     * Resolves and parses "android_ad_badge_level" on every call; no field caches this model and
     * there is no forceRefresh flag.
     */
    fun getAdBadgeController(): AdBadgeController {
        val obj = defaults["android_ad_badge_level"] as String
        val value = getRemoteString("android_ad_badge_level", obj)
        val string = if (value != "{}" && value != "") value else obj
        val controller: AdBadgeController? = try {
            if (string.length == 0 || string == "{}") return AdBadgeController()
            Gson().fromJson(string, AdBadgeController::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            AdBadgeController()
        }
        return controller!!
    }

    fun getAiSwitch(forceRefresh: Boolean): AiSwitchModel {
        // Same resolution, parse and cache rules as getAdSwitch, stored in the aiSwitch field.
        aiSwitch?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_ai_switch"] as String
        val value = getRemoteString("android_ai_switch", obj)
        val string = if (value != "{}" && value != "") value else obj
        val model: AiSwitchModel? = try {
            if (string.length == 0 || string == "{}") return AiSwitchModel()
            Gson().fromJson(string, AiSwitchModel::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            AiSwitchModel()
        }
        aiSwitch = model
        return model!!
    }

    /**
     * The caller's default is returned only when there is no client or the key's value source is
     * 0; in every other path the result is true or false as resolved below.
     */
    fun getBoolean(key: String, default: Boolean): Boolean {
        var result = default
        val config = firebaseConfig
        if (config != null && config.getValueInfo(key).source != 0) {
            // A local override parsed by BooleanParser takes precedence over both active and
            // default client values.
            val override = AppContextHolder.getOverride(key, BooleanParser) as Boolean?
            if (override != null) {
                result = override
            } else {
                // The active value wins; the in-app default is only consulted when it is missing or unparsable.
                val resolver = config.valueResolver
                val activeConfigs = resolver.activeConfigs
                val activeValue = RemoteConfigValueResolver.getCachedString(activeConfigs, key)
                val falsePattern = RemoteConfigValueResolver.FALSE_PATTERN
                val truePattern = RemoteConfigValueResolver.TRUE_PATTERN
                // Only an active value matching TRUE_PATTERN returns true here, and listeners are
                // notified with the active container before returning.
                if (activeValue != null && truePattern.matcher(activeValue).matches()) {
                    resolver.notifyListeners(key, activeConfigs.getCachedContainer())
                    return true
                }
                // An active value matching FALSE_PATTERN also notifies listeners, then falls
                // through to the false result; the default configs are read only when the active
                // value is missing or matches neither pattern.
                if (activeValue != null && falsePattern.matcher(activeValue).matches()) {
                    resolver.notifyListeners(key, activeConfigs.getCachedContainer())
                } else {
                    // The default-configs path never notifies listeners; a default matching
                    // TRUE_PATTERN returns true and anything else ends in false.
                    val defaultValue = RemoteConfigValueResolver.getCachedString(resolver.defaultConfigs, key)
                    if (defaultValue != null) {
                        if (truePattern.matcher(defaultValue).matches()) {
                            return true
                        }
                        if (!falsePattern.matcher(defaultValue).matches()) {
                            // A default that matches neither pattern is logged as a missing
                            // Boolean, the same as an absent default.
                            RemoteConfigValueResolver.logMissingValue(key, "Boolean")
                        }
                    } else {
                        RemoteConfigValueResolver.logMissingValue(key, "Boolean")
                    }
                }
                // Reached for an active false value and for every default that is not true, so an
                // unparsable value reads as false rather than as the caller's default.
                result = false
            }
        }
        return result
    }

    /**
     * Cached in categoryWhenOpen; with forceRefresh false a previously parsed model is returned
     * without reading the client.
     */
    fun getCategoryWhenOpen(forceRefresh: Boolean): CategoryWhenOpenModel {
        categoryWhenOpen?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_category_when_open"] as String
        val value = getRemoteString("android_category_when_open", obj)
        val string = if (value != "{}" && value != "") value else obj
        val model: CategoryWhenOpenModel? = try {
            if (string.length == 0 || string == "{}") return CategoryWhenOpenModel()
            Gson().fromJson(string, CategoryWhenOpenModel::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            CategoryWhenOpenModel()
        }
        categoryWhenOpen = model
        return model!!
    }

    /**
     * Cached in coinsConfig; getFreeUnlockCount reads through this with forceRefresh false, so it
     * sees the cached model until clearConfig runs.
     */
    fun getCoinsConfig(forceRefresh: Boolean): CoinsConfig {
        coinsConfig?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_coins_amount"] as String
        val value = getRemoteString("android_coins_amount", obj)
        val string = if (value != "{}" && value != "") value else obj
        val config: CoinsConfig? = try {
            if (string.length == 0 || string == "{}") return CoinsConfig()
            Gson().fromJson(string, CoinsConfig::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            CoinsConfig()
        }
        coinsConfig = config
        return config!!
    }

    /**
     * The coins one unlock costs (the wallpaper price of "android_coins_amount"), read through
     * getCoinsConfig with its resolution and caching rules.
     */
    fun getFreeUnlockCount(): Int = getCoinsConfig(false).resourcePrice.wallpaper

    fun getString(key: String): String {
        // Kotlin's toString on a null map value yields the text "null", so a key absent from
        // defaults falls back to that string rather than throwing.
        val str = defaults[key].toString()
        return firebaseConfig?.let {
            if (it.getValueInfo(key).source == 0) {
                return@let str
            }
            // Unlike getRemoteString, an empty or "{}" remote value is returned as is and not
            // replaced by the default.
            AppContextHolder.getOverride(key, StringParser) as String? ?: it.getValueString(key)
        } ?: str
    }

    /**
     * Returns the remote mediation order unless it is "{}" or ""; the default is the value read
     * through interOrder when init ran.
     */
    fun getMediationInter(): String {
        val str = defaults["android_mediation_inter"] as String
        val remoteString = getRemoteString("android_mediation_inter", str)
        return if (remoteString == "{}" || remoteString == "") str else remoteString
    }

    /**
     * Same rule as getMediationInter: for example a remote "" returns the bannerOrderAndType value
     * that init stored.
     */
    fun getMediationBannerOrderAndType(): String {
        val str = defaults["android_mediation_banner_order_and_type"] as String
        val remoteString = getRemoteString("android_mediation_banner_order_and_type", str)
        return if (remoteString == "{}" || remoteString == "") str else remoteString
    }

    /**
     * Same remote-or-default rule, with the default taken from mediumBannerOrder.
     */
    fun getMediationMediumBannerOrder(): String {
        val str = defaults["android_mediation_medium_banner_order"] as String
        val remoteString = getRemoteString("android_mediation_medium_banner_order", str)
        return if (remoteString == "{}" || remoteString == "") str else remoteString
    }

    /**
     * Same remote-or-default rule, with the default taken from rewardOrder.
     */
    fun getMediationReward(): String {
        val str = defaults["android_mediation_reward"] as String
        val remoteString = getRemoteString("android_mediation_reward", str)
        return if (remoteString == "{}" || remoteString == "") str else remoteString
    }

    /**
     * Parses "android_search_category" into SearchConfig; the in-app default lists only
     * "Wallpaper" in search_category.
     */
    fun getSearchConfig(forceRefresh: Boolean): SearchConfig {
        searchConfig?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_search_category"] as String
        val value = getRemoteString("android_search_category", obj)
        val string = if (value != "{}" && value != "") value else obj
        val config: SearchConfig? = try {
            if (string.length == 0 || string == "{}") return SearchConfig()
            Gson().fromJson(string, SearchConfig::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            SearchConfig()
        }
        searchConfig = config
        return config!!
    }

    /**
     * The in-app default maps search words to four resource types, so a remote "{}" still yields a
     * populated router.
     */
    fun getSearchResourcesRouter(forceRefresh: Boolean): SearchResourcesRouterResponse {
        searchResourcesRouter?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_search_resources_router"] as String
        val value = getRemoteString("android_search_resources_router", obj)
        val string = if (value != "{}" && value != "") value else obj
        val response: SearchResourcesRouterResponse? = try {
            if (string.length == 0 || string == "{}") return SearchResourcesRouterResponse()
            Gson().fromJson(string, SearchResourcesRouterResponse::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            SearchResourcesRouterResponse()
        }
        searchResourcesRouter = response
        return response!!
    }

    /**
     * Shared first step of every string and JSON getter; a null client or a value source of 0
     * returns the caller's default without consulting overrides.
     */
    fun getRemoteString(key: String, default: String): String {
        return firebaseConfig?.let {
            if (it.getValueInfo(key).source == 0) {
                return@let default
            }
            // A local override parsed by StringParser wins over the client's value when it is
            // non-null.
            AppContextHolder.getOverride(key, StringParser) as String? ?: it.getValueString(key)
        } ?: default
    }

    /**
     * Cached in trafficRedirection; the in-app default sets traffic_redirection_switch to "off"
     * and every target location to -1.
     */
    fun getTrafficRedirection(forceRefresh: Boolean): TrafficRedirection {
        trafficRedirection?.takeIf { !forceRefresh }?.let { return it }
        val obj = defaults["android_traffic_redirection_plan"] as String
        val value = getRemoteString("android_traffic_redirection_plan", obj)
        val string = if (value != "{}" && value != "") value else obj
        val redirection: TrafficRedirection? = try {
            if (string.length == 0 || string == "{}") return TrafficRedirection()
            Gson().fromJson(string, TrafficRedirection::class.java)
        } catch (unused: Throwable) {
            unused.printStackTrace()
            TrafficRedirection()
        }
        trafficRedirection = redirection
        return redirection!!
    }

    /**
     * Resolves through getBoolean with the in-app default false, so without a client or remote
     * value coins unlock mode is off.
     */
    fun isCoinsUnlockMode(): Boolean {
        val obj = defaults["android_coins_unlock_mode"] as Boolean
        return getBoolean("android_coins_unlock_mode", obj)
    }

    companion object {
        var isConfigFetched: Boolean = false
        /**
         * Volatile so the unsynchronized first read in getInstance sees an instance fully
         * published by another thread.
         */
        @Volatile
        var instance: RemoteConfigManager? = null
        /**
         * Used only as the monitor for creating the singleton.
         */
        val lock = Q_2(0)
        /**
         * Seconds; init applies it as the minimum fetch interval in the fetch settings.
         */
        val minFetchInterval: Long = 3600

        /**
         * Must be assigned before the first getInstance call and before the mediation-order
         * getters are read; otherwise the lateinit access throws.
         */
        lateinit var appContext: Context

        /**
         * Each of these four getters reads the context on every access and turns a null result
         * into "".
         */
        val bannerOrderAndType: String get() = c_2.C(appContext, "mediation_banner_order_and_type") ?: ""
        val mediumBannerOrder: String get() = c_2.C(appContext, "mediation_medium_banner_order") ?: ""
        val rewardOrder: String get() = c_2.C(appContext, "mediation_reward") ?: ""
        val interOrder: String get() = c_2.C(appContext, "mediation_inter") ?: ""

        /** The shared instance, created on first use (appContext must be set). */
        @JvmStatic
        @JvmName("sharedInstance")
        fun getInstance(): RemoteConfigManager {
            // Fast path: no locking once the instance exists.
            val current = instance
            if (current != null) return current
            // Rechecks inside the lock so two threads racing on the first call build only one
            // instance, and with it run only one init fetch.
            synchronized(lock) { return instance ?: RemoteConfigManager().also { instance = it } }
        }

        /**
         * Alias of getInstance; both return the same shared object.
         */
        @JvmStatic
        fun getConfigInstance(): RemoteConfigManager = getInstance()

        /** Jump-target types a launch intent's `type` extra may name. */
        @JvmStatic
        val supportedTypes: Set<String>
            get() = app.ads.DeepLinkManager.supportedTypes

        /** A link that arrived before the home screen (deferred deeplink), applied by MainActivity. */
        @JvmStatic
        var pendingUri: android.net.Uri?
            get() = app.ads.DeepLinkManager.pendingUri
            set(value) { app.ads.DeepLinkManager.pendingUri = value }

        /** The target waiting for the tab fragment it names. */
        @JvmStatic
        var pendingJumpTarget: com.prisanex.app.model.JumpTargetData?
            get() = app.ads.DeepLinkManager.pendingJumpTarget
            set(value) { app.ads.DeepLinkManager.pendingJumpTarget = value }

        @JvmStatic
        fun parseJumpTarget(uri: android.net.Uri?): com.prisanex.app.model.JumpTargetData? =
            app.ads.DeepLinkManager.parseJumpTarget(uri)

        /** Puts the target on the intent as its `type` / `categorykey` extras. */
        @JvmStatic
        fun applyJumpTarget(intent: android.content.Intent, target: com.prisanex.app.model.JumpTargetData) =
            app.ads.DeepLinkManager.putJumpTargetExtras(intent, target)

        /**
         * Default JSON for the item-click interstitial frequency: new users every 4th time, old
         * users every 2nd, neither at the first time, both repeating.
         */
        val defaultShowAdEveryN: String = "{  \"new_user\": {    \"freq\": 4,    \"show_at_first_time\": false,    \"repeat\": true  },  \"old_user\": {    \"freq\": 2,    \"show_at_first_time\": false,    \"repeat\": true  }}"
    }

    /**
     * Parsed-model cache, one field per JSON key; null means the next getter call parses the
     * current value, and clearConfig resets all seven.
     */
    var trafficRedirection: TrafficRedirection? = null
    var adSwitch: AdSwithcModel? = null
    var categoryWhenOpen: CategoryWhenOpenModel? = null
    var aiSwitch: AiSwitchModel? = null
    var searchConfig: SearchConfig? = null
    var searchResourcesRouter: SearchResourcesRouterResponse? = null
    var coinsConfig: CoinsConfig? = null
    /**
     * Key to in-app default, holding JSON strings, plain strings or Booleans; filled in init and
     * also handed to the client as its defaults.
     */
    val defaults: MutableMap<String, Any> = HashMap()
    val overrides: MutableMap<String, Any> = HashMap()
    val adFrequencyKeys = arrayOf("android_show_ad_every_n_times_item_click_inter")
    /**
     * Null until init obtains the client; while null, every getter falls back to the in-app
     * defaults.
     */
    var firebaseConfig: RemoteConfigClient? = null

    /**
     * Drops the parsed models, so the next read of each parses the current remote value again.
     */
    fun clearConfig() {
        trafficRedirection = null
        adSwitch = null
        categoryWhenOpen = null
        aiSwitch = null
        searchConfig = null
        searchResourcesRouter = null
        coinsConfig = null
    }

    init {
        if (this.firebaseConfig == null) {
            // Reads the companion appContext, so it must be set before construction.
            ComponentApp.initialize(appContext)
            this.firebaseConfig = ComponentApp.getInstance().get(RemoteConfigProvider::class.java).getRemoteConfigClient()
            // The interval is first set to DEFAULT_FETCH_INTERVAL and then replaced by
            // minFetchInterval once that passes the non-negative check.
            val settingsBuilder = FetchSettingsBuilder(0)
            settingsBuilder.minimumFetchIntervalInSeconds = RemoteConfigSettingsHolder.DEFAULT_FETCH_INTERVAL
            val interval = minFetchInterval
            // A negative interval aborts construction with IllegalArgumentException before any
            // defaults are registered.
            if (interval < 0L) {
                throw IllegalArgumentException(a_2.j(interval,
                    "Minimum interval between fetches has to be a non-negative number. ", " is an invalid argument"))
            }
            settingsBuilder.minimumFetchIntervalInSeconds = interval
            // A separate settings object copies the validated interval; it is the one passed to
            // the fetch callable below.
            val settings = FetchSettingsBuilder(0)
            settings.minimumFetchIntervalInSeconds = settingsBuilder.minimumFetchIntervalInSeconds

            val firebaseConfig = this.firebaseConfig
            // Defaults are registered only when the client was obtained, so without it the
            // getters' casts have no default values to read.
            if (firebaseConfig != null) {
                defaults.put("android_category_when_open", "{\n  \"switch\": \"off\",\n  \"new_user\": {\n    \"deeplink_url\": \"wallpaperdl://allcontent?type=wallpaper\"\n  },\n  \"old_user\": {\n    \"deeplink_url\": \"wallpaperdl://allcontent?type=wallpaper\"\n  }\n}")
                defaults.put("android_filter_sensitive_theme", "0")
                defaults.put("android_search_resources_router", "{\n    \"searchResourcesRouter\": [\n        {\n            \"resourceType\": \"Wallpaper\",\n            \"words\": [\n                \"fondo de pantalla\",\n                \"fondos de pantalla\",\n                \"en vivo\",\n                \"fondo de pantalla en vivo\",\n                \"fondos de pantalla en vivo\",\n                \"cartel de contacto\",\n                \"carrusel de fotos\",\n                \"carrusel\",\n                \"Hintergrundbild\",\n                \"Hintergrundbilder\",\n                \"live\",\n                \"Live-Hintergrund\",\n                \"Live-Hintergr\u00fcnde\",\n                \"Kontaktposter\",\n                \"Fotowechsel\",\n                \"Wechsel\",\n                \"fond d\u2019\u00e9cran\",\n                \"fonds d\u2019\u00e9cran\",\n                \"en direct\",\n                \"fond d\u2019\u00e9cran en direct\",\n                \"fonds d\u2019\u00e9cran en direct\",\n                \"affiche de contact\",\n                \"lecture al\u00e9atoire de photos\",\n                \"al\u00e9atoire\",\n                \"\u58c1\u7d19\",\n                \"\u30e9\u30a4\u30d6\",\n                \"\u30e9\u30a4\u30d6\u58c1\u7d19\",\n                \"\u9023\u7d61\u5148\u30dd\u30b9\u30bf\u30fc\",\n                \"\u5199\u771f\u30b7\u30e3\u30c3\u30d5\u30eb\",\n                \"\u30b7\u30e3\u30c3\u30d5\u30eb\",\n                \"\ubc30\uacbd\ud654\uba74\",\n                \"\ubc30\uacbd\ud654\uba74\ub4e4\",\n                \"\ub77c\uc774\ube0c\",\n                \"\ub77c\uc774\ube0c \ubc30\uacbd\ud654\uba74\",\n                \"\ub77c\uc774\ube0c \ubc30\uacbd\ud654\uba74\ub4e4\",\n                \"\uc5f0\ub77d\ucc98 \ud3ec\uc2a4\ud130\",\n                \"\uc0ac\uc9c4 \uc154\ud50c\",\n                \"\uc154\ud50c\",\n                \"\u062e\u0644\u0641\u064a\u0629\",\n                \"\u062e\u0644\u0641\u064a\u0627\u062a\",\n                \"\u062d\u064a\",\n                \"\u062e\u0644\u0641\u064a\u0629 \u062d\u064a\u0629\",\n                \"\u062e\u0644\u0641\u064a\u0627\u062a \u062d\u064a\u0629\",\n                \"\u0645\u0644\u0635\u0642 \u062c\u0647\u0629 \u0627\u0644\u0627\u062a\u0635\u0627\u0644\",\n                \"\u062a\u0628\u062f\u064a\u0644 \u0627\u0644\u0635\u0648\u0631\",\n                \"\u062a\u0628\u062f\u064a\u0644\",\n                \"kertas dinding\",\n                \"langsung\",\n                \"kertas dinding langsung\",\n                \"poster kenalan\",\n                \"putaran foto\",\n                \"putaran\",\n                \"papel de parede\",\n                \"pap\u00e9is de parede\",\n                \"ao vivo\",\n                \"papel de parede ao vivo\",\n                \"pap\u00e9is de parede ao vivo\",\n                \"cartaz de contato\",\n                \"embaralhar fotos\",\n                \"embaralhar\",\n                \"\u0e27\u0e2d\u0e25\u0e40\u0e1b\u0e40\u0e1b\u0e2d\u0e23\u0e4c\",\n                \"\u0e44\u0e25\u0e1f\u0e4c\",\n                \"\u0e27\u0e2d\u0e25\u0e40\u0e1b\u0e40\u0e1b\u0e2d\u0e23\u0e4c\u0e44\u0e25\u0e1f\u0e4c\",\n                \"\u0e42\u0e1b\u0e2a\u0e40\u0e15\u0e2d\u0e23\u0e4c\u0e23\u0e32\u0e22\u0e0a\u0e37\u0e48\u0e2d\",\n                \"\u0e2a\u0e38\u0e48\u0e21\u0e20\u0e32\u0e1e\u0e16\u0e48\u0e32\u0e22\",\n                \"\u0e2a\u0e38\u0e48\u0e21\",\n                \"duvar ka\u011f\u0131d\u0131\",\n                \"duvar ka\u011f\u0131tlar\u0131\",\n                \"canl\u0131\",\n                \"canl\u0131 duvar ka\u011f\u0131d\u0131\",\n                \"canl\u0131 duvar ka\u011f\u0131tlar\u0131\",\n                \"ki\u015fi posteri\",\n                \"foto\u011fraf kar\u0131\u015ft\u0131rma\",\n                \"kar\u0131\u015ft\u0131rma\",\n                \"bakgrundsbild\",\n                \"bakgrundsbilder\",\n                \"live-bakgrund\",\n                \"live-bakgrunder\",\n                \"fotoblandning\",\n                \"blandning\",\n                \"\u58c1\u7eb8\",\n                \"\u52a8\u6001\",\n                \"\u52a8\u6001\u58c1\u7eb8\",\n                \"\u8054\u7cfb\u4eba\u6d77\u62a5\",\n                \"\u7167\u7247\u8f6e\u64ad\",\n                \"\u8f6e\u64ad\",\n                \"\u52d5\u614b\",\n                \"\u52d5\u614b\u58c1\u7d19\",\n                \"\u806f\u7d61\u4eba\u6d77\u5831\",\n                \"\u7167\u7247\u8f2a\u64ad\",\n                \"\u8f2a\u64ad\",\n                \"wallpaper\",\n                \"wallpapers\",\n                \"live\",\n                \"live wallpaper\",\n                \"live wallpapers\",\n                \"contact poster\",\n                \"photo shuffle\",\n                \"shuffle\"\n            ]\n        },\n        {\n            \"resourceType\": \"ControlCenter\",\n            \"words\": [\n                \"centro de control\",\n                \"control\",\n                \"paquete de control\",\n                \"Kontrollzentrum\",\n                \"Steuerung\",\n                \"Steuerungspaket\",\n                \"centre de contr\u00f4le\",\n                \"contr\u00f4le\",\n                \"pack de contr\u00f4le\",\n                \"\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u30bb\u30f3\u30bf\u30fc\",\n                \"\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\",\n                \"\u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u30d1\u30c3\u30af\",\n                \"\uc81c\uc5b4 \uc13c\ud130\",\n                \"\uc81c\uc5b4\",\n                \"\uc81c\uc5b4 \ud329\",\n                \"\u0645\u0631\u0643\u0632 \u0627\u0644\u062a\u062d\u0643\u0645\",\n                \"\u062a\u062d\u0643\u0645\",\n                \"\u062d\u0632\u0645\u0629 \u0627\u0644\u062a\u062d\u0643\u0645\",\n                \"pusat kawalan\",\n                \"kawalan\",\n                \"pakej kawalan\",\n                \"central de controle\",\n                \"controle\",\n                \"pacote de controle\",\n                \"\u0e28\u0e39\u0e19\u0e22\u0e4c\u0e04\u0e27\u0e1a\u0e04\u0e38\u0e21\",\n                \"\u0e04\u0e27\u0e1a\u0e04\u0e38\u0e21\",\n                \"\u0e41\u0e1e\u0e47\u0e04\u0e04\u0e27\u0e1a\u0e04\u0e38\u0e21\",\n                \"denetim merkezi\",\n                \"denetim\",\n                \"denetim paketi\",\n                \"kontrollcenter\",\n                \"kontroll\",\n                \"kontrollpaket\",\n                \"\u63a7\u5236\u4e2d\u5fc3\",\n                \"\u63a7\u5236\",\n                \"\u63a7\u5236\u5305\",\n                \"control center\",\n                \"control\",\n                \"control pack\"\n            ]\n        },\n        {\n            \"resourceType\": \"AI\",\n            \"words\": [\n                \"IA\",\n                \"KI\",\n                \"AI\",\n                \"\u0630\u0643\u0627\u0621 \u0627\u0635\u0637\u0646\u0627\u0639\u064a\"\n            ]\n        },\n        {\n            \"resourceType\": \"DiyLive\",\n            \"words\": [\n                \"fondo de pantalla en vivo DIY\",\n                \"DIY-Live-Hintergrund\",\n                \"fond d'\u00e9cran en direct DIY\",\n                \"DIY\u30e9\u30a4\u30d6\u58c1\u7d19\",\n                \"DIY \ub77c\uc774\ube0c \ubc30\uacbd\ud654\uba74\",\n                \"\u062e\u0644\u0641\u064a\u0629 \u062d\u064a\u0629 DIY\",\n                \"kertas dinding langsung DIY\",\n                \"papel de parede ao vivo DIY\",\n                \"\u0e27\u0e2d\u0e25\u0e40\u0e1b\u0e40\u0e1b\u0e2d\u0e23\u0e4c\u0e44\u0e25\u0e1f\u0e4c DIY\",\n                \"DIY canl\u0131 duvar ka\u011f\u0131d\u0131\",\n                \"DIY-livebakgrund\",\n                \"DIY\u52a8\u6001\u58c1\u7eb8\",\n                \"DIY\u52d5\u614b\u58c1\u7d19\",\n                \"diy live wallpaper\"\n            ]\n        }\n    ]\n}")
                defaults.put("android_search_category", "{\n    \"search_category\": [\n        \"Wallpaper\"\n    ]\n}")
                // Stored as a Boolean, which isCoinsUnlockMode casts with `as Boolean`; the JSON
                // keys are stored as Strings for the `as String` casts.
                defaults.put("android_coins_unlock_mode", false)
                // Default prices are 100 coins for each resource type, so getFreeUnlockCount
                // returns 100 when nothing remote applies.
                defaults.put("android_coins_amount", "{\n  \"default_coins\": 0,\n  \"coins_page\": {\n    \"daily\": 45,\n    \"video\": 50,\n    \"share\": 10\n  },\n  \"resource_price\": {\n    \"wallpaper\": 100,\n    \"control\": 100,\n    \"ai\": 100,\n    \"diy_live\":100\n  }\n}")
                defaults.put("android_list_three_column_display", false)
                defaults.put("android_admin_password", "ADMIN_PASSWORD_PLACEHOLDER")
                defaults.put("android_ai_switch", "{\n  \"ai_switch\": false \n}")
                defaults.put("ad_switch", "{\n  \"new_user\": {\n    \"ad_native\": {\n      \"guide_page_bottom\": 0,\n      \"list_resource\": 0,\n      \"preview_bottom\": 1,\n      \"set_window_up\": 1,\n      \"finish_page_bottom\": 1\n    },\n    \"ad_banner\": {\n      \"main_page_bottom\": 0,\n      \"my_wallpapers_page_bottom\": 1,\n      \"search_source_list_bottom\": 1,\n      \"search_page_bottom\": 1,\n      \"mine_page_bottom\": 1\n    },\n    \"ad_inter\": {\n      \"app_open\": 1,\n      \"list_card_click\": 3,\n      \"set_btn_click\": 3,\n      \"cooldown_duration\": 10,\n      \"back_to_list\": 0,\n      \"splash_loading_timeout\": 5,\n      \"others_loading_timeout\": 3\n    }\n  },\n  \"old_user\": {\n    \"ad_native\": {\n      \"list_resource\": 2,\n      \"preview_bottom\": 1,\n      \"set_window_up\": 1,\n      \"finish_page_bottom\": 1\n    },\n    \"ad_banner\": {\n      \"main_page_bottom\": 1,\n      \"my_wallpapers_page_bottom\": 1,\n      \"search_source_list_bottom\": 1,\n      \"search_page_bottom\": 1\n    },\n    \"ad_inter\": {\n      \"app_open\": 1,\n      \"list_card_click\": 1,\n      \"set_btn_click\": 1,\n      \"cooldown_duration\": 10,\n      \"back_to_list\": 0,\n      \"splash_loading_timeout\": 5,\n      \"others_loading_timeout\": 3\n    }\n  }\n}")
                defaults.put("android_traffic_redirection_plan", "{\n  \"theme\":  \"\",\n  \"widget\":  \"\",\n  \"wallpaper\": \"\",\n  \"theme_target_category_location\": -1,\n  \"widget_target_category_location\": -1,\n  \"wallpaper_target_category_location\": -1,\n  \"theme_category_key\": [\n  ],\n  \"widget_category_key\": [\n  ],\n  \"wallpaper_category_key\": [\n  ],\n  \"card_start_location\": 0,\n  \"card_amount\": 0,\n  \"notify_times\": 0,\n  \"traffic_redirection_switch\": \"off\",\n  \"ad_corner_show\": \"off\"\n}")
                // These four mediation defaults are snapshots of the companion getters taken at
                // construction time, not re-read later.
                defaults.put("android_mediation_banner_order_and_type", bannerOrderAndType)
                defaults.put("android_mediation_medium_banner_order", mediumBannerOrder)
                defaults.put("android_mediation_reward", rewardOrder)
                defaults.put("android_mediation_inter", interOrder)
                defaults.put("android_ad_badge_level", "{\n  \"main_reward_popup\": true,\n  \"popup_ad_badge\": true,\n  \"install_ad_badge\": true,\n  \"medium_btn_bottom\": true,\n  \"coin_ad_badge\": true\n}")
                defaults.put("android_show_ad_every_n_times_item_click_inter", defaultShowAdEveryN)

                // Any exception from the setup calls is only logged; construction still completes
                // with the client and defaults already assigned.
                try {
                    val fetchCallable = FetchCallable(6, firebaseConfig, settings)
                    // Runs the callable on the client's executor; the returned task is not
                    // awaited.
                    Tasks.call(firebaseConfig.executor, fetchCallable)
                    // Registers the same map the getters read, so client defaults and in-app
                    // fallbacks stay aligned.
                    firebaseConfig.setDefaultsAsync(defaults)
                    // Starts the fetch-and-activate chain immediately, so the first getter calls
                    // may still see defaults until activation finishes.
                    fetchRemoteConfig()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
