/*
 * Builds a new object on every invoke, chosen by kind, and throws IllegalArgumentException for any
 * other kind (kind 2 gives "kind 2"). Kind 7 resolves a base URL and checks it, then assembles
 * converter and call-adapter lists into a config object. It returns an ApiService proxy whose
 * calls all go to a handler built from that config. It needs ApiProvider.secondaryService to hold
 * a value at that moment, or it throws. Kind 8 picks a cache directory, leaves out the disk cache
 * under test flags, and builds a client with a HeaderInterceptor.
 */
package app.wallpaper.ui

import android.content.Context
import app.adapter.ItemAdapter
import app.adapter.SourceListAdapter
import app.network.ApiProvider
import app.network.ApiService
import app.network.HeaderInterceptor
import app.util.AppContextHolder
import com.google.gson.Gson
import com.prisanex.app.WallpaperApplication
import content.type.ContentType
import java.io.File
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Creates lazily provided dependencies; [kind] selects which one.
 */
class DependencyFactory(
    val kind: Int,
) : () -> Any? {
    /**
     * Each call builds a new object: 0 the AI style adapter, 1 the file list adapter, 7 the
     * ApiService, 8 the OkHttp client.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> return ItemAdapter()
            1 -> return SourceListAdapter(ContentType.STILL_WALLPAPER)
            7 -> {
                // The "app.api.baseUrl" system property points the app at another server (the
                // content-server replacement on this machine); otherwise the code's own choice.
                val baseUrl = System.getProperty("app.api.baseUrl") ?: if (WallpaperApplication.netTestDev) {
                    "http://dev-api.app.example"
                } else {
                    "https://api.app.example"
                }
                val c = di.J.c
                val converterFactories = ArrayList<Any>()
                val callAdapterFactories = ArrayList<Any>()
                // A null value fails the next check with NullPointerException "client == null"
                // before the builder is created.
                val client = ApiProvider.secondaryService.value as Gh.H_2?
                Objects.requireNonNull(client, "client == null")
                val gson = Gson()
                converterFactories.add(ei.a_2(gson))
                val next = Gh.z_2()
                next.d(baseUrl, null)
                val retrofit = next.b()
                // The base URL has to end with an empty path segment.
                if ("" != retrofit.f[retrofit.f.size - 1]) {
                    throw IllegalArgumentException(("baseUrl must end in /: $retrofit"))
                }
                val callbackExecutor = c.a()
                // Make a defensive copy of the adapters and add the default ones.
                val callAdapterFactories2 = ArrayList(callAdapterFactories)
                val executor = di.m_2(callbackExecutor)
                // When c.a is true an extra default factory goes ahead of executor; otherwise
                // executor is the only default, placed after the caller's factories (none here).
                val platformCallAdapterFactories = if (c.a) {
                    listOf<Any>(di.i_2.a, executor)
                } else {
                    listOf<Any>(executor)
                }
                callAdapterFactories2.addAll(platformCallAdapterFactories)
                // Make a defensive copy of the converters.
                val converterFactories2 = ArrayList<Any>(1 + converterFactories.size + if (c.a) 1 else 0)
                val platformConverterFactories = if (c.a) {
                    listOf<Any>(di.w_2.a)
                } else {
                    emptyList()
                }
                val builtInConverters = di.b_2()
                builtInConverters.a = true
                // The final order is built-in, then Gson, then platform, for example [b_2, a_2]
                // when c.a is false.
                converterFactories2.add(builtInConverters)
                converterFactories2.addAll(converterFactories)
                converterFactories2.addAll(platformConverterFactories)
                // These are unmodifiable views, so the config below cannot add to or remove from
                // either list through them.
                val converterFactories3 = Collections.unmodifiableList(converterFactories2)
                val callAdapterFactories3 = Collections.unmodifiableList(callAdapterFactories2)
                val apiConfig = U8.c_2()
                // The map starts empty, and as a concurrent map it can be used from several
                // threads without outside locking.
                apiConfig.a = ConcurrentHashMap<Any, Any>()
                apiConfig.b = client
                apiConfig.c = retrofit
                apiConfig.d = converterFactories3
                apiConfig.e = callAdapterFactories3
                apiConfig.f = callbackExecutor
                val apiClass = ApiService::class.java
                if (!apiClass.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // Generic service interfaces are rejected, including inherited ones.
                val check = ArrayDeque<Class<*>>(1)
                check.add(apiClass)
                while (check.isNotEmpty()) {
                    val candidate = check.removeFirst()
                    if (candidate.typeParameters.isNotEmpty()) {
                        val message = StringBuilder("Type parameters are unsupported on ").append(candidate.name)
                        if (candidate != apiClass) {
                            message.append(" which is an interface of ").append(apiClass.name)
                        }
                        throw IllegalArgumentException(message.toString())
                    }
                    check.addAll(candidate.interfaces)
                }
                // Each method call on the returned object is routed to the InvocationHandler
                // created from apiConfig.
                return Proxy.newProxyInstance(
                    apiClass.classLoader,
                    arrayOf<Class<*>>(apiClass),
                    di.O_2(apiConfig),
                ) as ApiService
            }

            8 -> {
                // The context held by AppContextHolder comes first; if that reference is absent or
                // cleared, the application instance is used, and !! throws if that is null too.
                val ctx = (AppContextHolder.contextRef?.get() as Context?)
                    ?: WallpaperApplication.instance!!
                // The first returned entry is used and created if missing. An empty or null array,
                // or a null first entry, falls back to ctx.cacheDir; mkdirs results are not
                // checked.
                val dir = W0.h_2.getExternalCacheDirs(ctx)
                    ?.takeIf { it.isNotEmpty() && it[0] != null }
                    ?.let { d ->
                        val first = d[0]!!
                        if (!first.exists() || !first.isDirectory()) first.mkdirs()
                        first
                    } ?: ctx.cacheDir
                // The request-cache folder is created on demand even when the cache below ends up
                // null.
                val cacheDir = File(dir, "request-cache").apply {
                    if (!exists() || !isDirectory()) mkdirs()
                }
                // 50L shl 20 is 52,428,800 bytes (50 MiB); there is no cache when isTestResource
                // is 1 or netTestDev is set.
                val cache = if (WallpaperApplication.isTestResource == 1 || WallpaperApplication.netTestDev) {
                    null
                } else {
                    Gh.h_2(cacheDir, 50L shl 20)
                }
                val builder = Gh.G_2()
                builder.a(HeaderInterceptor((AppContextHolder.contextRef?.get() as Context?) ?: WallpaperApplication.instance!!))
                builder.b(15L, TimeUnit.SECONDS)
                builder.k = cache
                builder.h = true
                return Gh.H_2(builder)
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
