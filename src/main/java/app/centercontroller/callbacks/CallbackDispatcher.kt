package app.centercontroller.callbacks

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.dao.RecordDaoImpl
import app.dao.ResourceUnlockStatusDaoImpl
import app.entity.RecordEntity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ff_2
import com.inmobi.media.Hc_2
import com.inmobi.media.ci
import com.inmobi.media.gk
import com.inmobi.media.va_2
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.createAdInfo
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import com.prisanex.app.db.entity.ResourceUnlockStatusEntity

/**
 * 回调分发器
 * 使用type参数来区分不同的回调实现
 *
 */
class CallbackDispatcher(
    val type: Int,
    val target: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * The type picks the branch, and each branch casts p1, target and extra to its own classes, so
     * a mismatched triple throws ClassCastException. Any type not listed, negatives included,
     * falls to the RecordDaoImpl branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val feature = p1 as HomeCenterControllerModel
                val view = target as CenterControllerView
                val popup = extra as FullscreenPopupView

                // The feature leaves the popup only when addControl reports success. On failure it
                // stays in the popup and a toast is shown instead.
                val success = (view.viewHolder.homeControllerView as HomeCenterControllerView).addControl(feature.type)

                if (success) {
                    popup.removeControl(feature)
                } else {
                    // 添加失败时的提示文案
                    view.showToast(popup.context.getString(2132017917))
                }
                // Skip when the popup is hidden or already dismissing, so a second exit animation
                // never starts over the running one.
                if (popup.visibility == View.VISIBLE && !popup.dismissing) {
                    // The exit starts from the container's current offset, so a partly dragged
                    // popup continues from where it is rather than jumping.
                    val start = (popup.binding.popupContainer as ConstraintLayout).translationY
                    popup.animateOut(start)
                }
                (view.viewHolder.homeControllerView as HomeCenterControllerView).scheduleAutoHide()
                Unit
            }

            1 -> {
                // Branches 1 to 3 call different Hc_2.a overloads, chosen at compile time by the
                // cast type of extra.
                val adMetaInfo = extra as AdMetaInfo
                val nativeAd = p1 as InMobiNative
                Hc_2.a(target as Hc_2, adMetaInfo, nativeAd)
            }

            2 -> {
                val requestStatus = extra as InMobiAdRequestStatus
                val nativeAd = p1 as InMobiNative
                Hc_2.a(target as Hc_2, requestStatus, nativeAd)
            }

            3 -> {
                val info = extra as gk
                val nativeAd = p1 as InMobiNative
                Hc_2.a(target as Hc_2, info, nativeAd)
            }

            4 -> {
                val info = extra as Ff_2
                val ad = p1 as ci
                va_2.a(target as va_2, info, ad)
            }

            // 先调用可选的前置回调，再调用主回调
            5 -> {
                (target as ((Any?) -> Any?)?)?.invoke(p1)
                (extra as (Any?) -> Any?).invoke(p1)
                Unit
            }

            6 -> {
                val ad: MolocoAd = createAdInfo((extra as com.moloco.sdk.internal.publisher.d_2).b)
                val listener = target as com.moloco.sdk.internal.publisher.e_2
                listener.onRewardedVideoCompleted(ad)
                Unit
            }

            7 -> {
                val componentEvent = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                val vastPlayer = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.K_2
                // Events e, a and c all call h.k(null, true), and f and d are ignored. Any other
                // event throws NoWhenBranchMatchedException.
                when (componentEvent) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.e -> {
                        vastPlayer.h.k(null, true)
                    }

                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a -> {
                        vastPlayer.h.k(null, true)
                    }

                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.c -> {
                        vastPlayer.h.k(null, true)
                    }

                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.g ->
                        (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2).a(true)
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.h ->
                        (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2).a()
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.b ->
                        (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2).a(false)
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2.a ->
                        (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2).b()
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2 -> {
                        val err = componentEvent.a
                        (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2).j(err)
                    }

                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.f -> {}
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            8 -> {
                // target runs before the listener. A null extra skips the listener.
                val page = p1 as String
                (target as () -> Any?).invoke()
                val loadingListener =
                    extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2?
                loadingListener?.a(page)
                Unit
            }

            9 -> {
                val coordinates = p1 as p0.k_2
                val current = target as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = current.a
                // 像素值按屏幕密度换算为 dp
                val x = b0.b_2.b(Wh.b_2.H(coordinates)).toInt() / Resources.getSystem().displayMetrics.density
                val y = b0.b_2.c(Wh.b_2.H(coordinates)).toInt() / Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x, y)
                val placeable: p0.t_2 = coordinates as r0.z_2
                // The long c packs width in the high 32 bits and height in the low 32 bits. For
                // example, 300 by 150 px at density 2.0 gives 150 by 75 dp.
                val height = (placeable.c and 0xffffffffL).toInt() / Resources.getSystem().displayMetrics.density
                val width = (placeable.c shr 32).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2(width, height)
                val updated = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(buttonType, position, size)
                // Zero-size layout passes and unchanged values are not reported, so extra fires
                // only on a real, visible change.
                if (height > 0f && width > 0f && updated != current) {
                    (extra as (Any?) -> Any?).invoke(updated)
                }
                Unit
            }

            10 -> {
                val value = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val onSizeChange =
                    extra as L.V_2
                // The state holds the new value before target is called.
                onSizeChange.setValue(value)
                (target as (Any?) -> Any?).invoke(value)
                Unit
            }

            11 -> {
                // The result of target must be a View, or the cast throws.
                val context = p1 as Context
                val vastAd = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q_2
                (target as (Any?, Any?) -> Any?).invoke(context, vastAd) as View
            }

            12 -> {
                val onDispose = target as fh.d_2
                onDispose.c.removeCallbacks(extra as fd.c_2)
                Unit
            }

            13 -> {
                val result = extra as nh.b_2
                (target as nh.c_2).b(result.b)
                Unit
            }

            14 -> {
                val event = p1 as g3.a_2
                val message = extra as ResourceUnlockStatusEntity
                (target as ResourceUnlockStatusDaoImpl).insertAdapter.e(event, message)
            }

            else -> {
                // This branch catches every type above 14 and every negative type.
                val event = p1 as g3.a_2
                val message = extra as RecordEntity
                (target as RecordDaoImpl).insertAdapter.e(event, message)
            }
        }
    }
}
