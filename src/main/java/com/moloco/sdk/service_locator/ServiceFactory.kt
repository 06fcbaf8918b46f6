/*
 * Works as a numbered factory: each ServiceFactory keeps a fixed index, and invoke builds or
 * fetches the object for that index. Because it is a () -> Any?, it fits where a lazy initializer
 * is expected, and callers cast the result. Several branches read other lazy holders such as j.c,
 * k_2.a, l_2.a and m_2.a, so asking for one value can force others to initialize first. Some
 * indexes only run side effects and return Unit. Any index without a branch falls through to the
 * coins page video config.
 */
package com.moloco.sdk.service_locator

import app.ads.AdShowHelper
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.D_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.H_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.K0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.o_2
import com.prisanex.app.WallpaperApplication
import java.lang.reflect.Method
import app.ui2.DiyFragmentFactory

/**
 * Nothing is cached here: most branches build a new object on every invoke call, so keeping one
 * instance is up to whoever holds the result.
 */
internal class ServiceFactory(private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            // E3.f_2.d(null) yields a Context, since index 2 calls getSharedPreferences on the
            // result of the same call.
            0 -> o_2(E3.f_2.d(null))

            // Forces the lazy j.c, and a value that is not an o_2 throws ClassCastException.
            1 -> n_2(j.c.value as o_2)

            // MODE_PRIVATE keeps this preferences file readable only by the app's own uid.
            2 -> com.moloco.sdk.internal.services.g_2(
                E3.f_2.d(null)
                    .getSharedPreferences("moloco_sdk_preferences", Context.MODE_PRIVATE)
            )

            // The cast expects k_2.a to hold the services.g_2 type that index 2 builds.
            3 -> com.moloco.sdk.internal.services.usertracker.a_2(k_2.a.value as com.moloco.sdk.internal.services.g_2)

            4 -> com.moloco.sdk.internal.services.usertracker.c_2(
                com.explorestack.protobuf.adcom.d_2(19),
                l_2.a.value as com.moloco.sdk.internal.services.usertracker.a_2
            )

            5 -> {
                // Field a is set after construction, so the returned instance already carries
                // g_2.a.
                val instance = com.moloco.sdk.internal.services.events.f_2()
                instance.a = com.moloco.sdk.internal.services.events.g_2.a
                instance
            }

            6 -> l_2.a()
            7 -> {
                // Index 7 logs and fires the mraid h_2.j callback, and it produces no object.
                MolocoLogger.info("MraidActivity", "Skip button shown in MraidActivity")
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.h_2.j.invoke()
                Unit
            }
            // Indexes 8 and 9 do nothing and return Unit.
            8 -> Unit
            9 -> Unit
            10 -> {
                // When g is null the call is skipped and Unit is still returned.
                StaticAdActivity.g?.invoke()
                Unit
            }
            11 -> {
                // Builds a lookup from each error's a() value to the error itself.
                val entries = listOf<s_2>(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.a_2.e,
                    z_2.f,
                    x_2.f,
                    y_2.f,
                    A_2.f,
                    B_2.f,
                    C_2.f,
                    D_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.j.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.i_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.h_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.l_2.e,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.d_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.e_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.c_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.f_2.f,
                    t_2.f,
                    u_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.m_2.e,
                    w_2.e,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.n_2.f,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.o_2.f,
                    p_2.f,
                )

                // associateBy keeps list order, and when two entries share a key the later one in
                // the list wins.
                entries.associateBy { it.a() }
            }

            12 -> H_2()
            13 -> K0_2(j.b())
            // Indexes 14 to 16 all call L.q_2.E with L.Q_2.e, and 15 and 16 pass identical
            // arguments.
            14 -> L.q_2.E(0f, L.Q_2.e)
            15 -> L.q_2.E(true, L.Q_2.e)
            16 -> L.q_2.E(true, L.Q_2.e)
            17 -> com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2()
            18 -> {
                // Tries j.b() first. On any Exception it logs a warning and falls back to m_2.a's
                // value cast to l_2, and a Throwable that is not an Exception still propagates.
                val transport: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.e_2 = try {
                    j.b()
                } catch (ex: Exception) {
                    MolocoLogger.warn(
                        "BestAttemptHttpRequest",
                        "Failed to create PersistentHttpRequest, invoking NonPersistendHttpRequest",
                        ex
                    )
                    com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.m_2.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.l_2
                }
                // Both paths give an e_2, so c_2 gets a transport either way.
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2(transport)
            }
            19 -> com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.l_2(j.a())
            20 -> {
                runCatching {
                    // Looks up SQLiteDatabase's non-public getThreadSession by reflection and
                    // makes it accessible. Any failure gives null instead of throwing.
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                        .apply { isAccessible = true }
                }.getOrNull()
            }
            21 -> {
                runCatching {
                    // Reads the lazy i3.c_2.d as a Method and returns null early when it holds
                    // none. A failed cast also ends in null through runCatching.
                    val getThreadSession = (i3.c_2.d as Lazy<*>).value as Method? ?: return@runCatching null
                    // Looks up the four-argument beginTransaction(int, SQLiteTransactionListener,
                    // int, CancellationSignal) on the class that the method returns.
                    getThreadSession.returnType?.getDeclaredMethod(
                        "beginTransaction",
                        Integer.TYPE,
                        SQLiteTransactionListener::class.java,
                        Integer.TYPE,
                        CancellationSignal::class.java,
                    )
                }.getOrNull()
            }

            22 -> Zh.d_2.b("io.ktor.client.plugins.SaveBody")
            // Each call gives a new, empty, insertion-ordered map.
            23 -> LinkedHashMap<Any?, Any?>()

            // Indexes 24 and 25 share this branch, but each call still gets its own list.
            24,
            25 -> mutableListOf<String>()

            // Returns the application's existing instance instead of creating one.
            26 -> WallpaperApplication.instance

            27 -> DiyFragmentFactory()

            28 -> Vg.a_2.x().z()

            else -> AdShowHelper.getConfigInstance().getCoinsConfig(false).getCoinsPage().getVideo()
        }
    }
}
