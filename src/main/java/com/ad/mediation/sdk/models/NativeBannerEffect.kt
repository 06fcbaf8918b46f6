/*
 * Holds the style options for a native banner ad, keyed by JSON names, and runs a repeating
 * heartbeat pulse on the ad's button. start finds the button in an inflated view and starts the
 * pulse loop. stop cancels the animators and removes the flash view. The view references and width
 * are transient, so Java serialization skips them.
 */
package com.ad.mediation.sdk.models

import C9.c_2
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.ad.mediation.sdk.R
import java.io.Serializable

/**
 * Zero or negative heartbeat turns the pulse off, because start only runs it when heartbeat > 0.
 */
data class NativeBannerEffect(
    @field:c_2(value = HEARTBEAT) var heartbeat: Int = 2, // 广告按钮心动效果:0 关闭，>0 动画时间间隔
    @field:c_2(value = FLASH) var flash: Boolean = false, // 广告按钮闪动效果
    @field:c_2(value = BTN_COLOR) var btnColor: String = "#FF45D812", // 广告按钮背景色
    @field:c_2(value = BTN_SHAPE) var btnShape: String = BTN_SHAPE_RECT,
    @field:c_2(value = BTN_RADIUS) var btnCornerRadius: Int = 8, // 广告按钮圆角半径
    @field:c_2(value = BG_COLOR) var bgColor: String = "#FFFFFFFF", // 广告背景色
    @field:c_2(value = TITLE_COLOR) var titleColor: String = "#FF292929", // 广告标题文本色
    @field:c_2(value = DESC_COLOR) var descColor: String = "#FF888888", // 广告描述文本色
    @field:c_2(value = BORDER_COLOR) var borderColor: String = "#FFF1F1F1", // 广告边框色
) : Serializable {

    companion object {
        // json name
        const val VERSION = "version"
        const val HEARTBEAT = "heartbeat" //心动效果
        const val FLASH = "flash" //闪动效果
        const val BTN_COLOR = "btn_color" //按钮颜色
        const val BTN_SHAPE = "btn_shape" //按钮形状
        const val BTN_RADIUS = "btn_radius" //按钮圆角半径
        const val BG_COLOR = "bg_color" //广告背景色
        const val TITLE_COLOR = "title_color"//广告标题文本色
        const val DESC_COLOR = "desc_color"//广告描述文本色
        const val BORDER_COLOR = "border_color"//广告边框色

        const val BTN_SHAPE_RECT = "rect"
        const val BTN_SHAPE_CIRCLE = "circle"

    }

    @Transient
    private var viewWidth: Int = 0

    @Transient
    private var adButton: View? = null

    @Transient
    private var flashView: View? = null

    /**
     * Scales the button 1 → 1.1 → 1 and plays twice because repeatCount is 1. For heartbeat 2 that
     * means a 2000 ms wait, then two 300 ms pulses. The delay is read only on first access.
     */
    private val heartBeatAnimator: ValueAnimator by lazy {
        val a = ValueAnimator.ofFloat(1f, 1.1f, 1f)
        a.addUpdateListener { animator ->
            val s = (animator.animatedValue as Float)
            adButton?.scaleX = s
            adButton?.scaleY = s
        }
        a.repeatCount = 1
        a.startDelay = heartbeat * 1000L
        a.duration = 300L
        a
    }

    /**
     * Slides flashView across the width stored by start.
     */
    private val flashAnimator: ValueAnimator by lazy {
        val a = ValueAnimator.ofFloat(0f, 1f)
        a.addUpdateListener { animator ->
            val s = (animator.animatedValue as Float)
            flashView?.translationX = (viewWidth * s)
        }
        a.repeatCount = 0
        a.startDelay = 1000L
        a.duration = 300L
        a
    }

    @LayoutRes
    fun getLayout() : Int {
        return R.layout.sdk_native_advanced_ad_effect
    }

    fun start(view: ViewGroup) {
        // Read at call time, so it is 0 if the view is not laid out yet.
        viewWidth = view.width
        // Any btnShape other than the circle value uses the rect button.
        adButton = if (BTN_SHAPE_CIRCLE == btnShape) {
            view.findViewById<View>(R.id.effect_btn_circle)
        } else {
            view.findViewById<View>(R.id.effect_btn_rect)
        }
        if (adButton == null) {
            // Used only when the shaped button is missing: the first flash button if it is
            // visible, otherwise the second.
            adButton = view.findViewById<View?>(R.id.effect_btn_flash1)?.takeIf { it.isVisible } ?: view.findViewById(R.id.effect_btn_flash2)
        }
        if (heartbeat > 0 && adButton != null && adButton?.isVisible == true) {
            // Clearing listeners stops repeated start calls from stacking restart loops.
            heartBeatAnimator.removeAllListeners()
            heartBeatAnimator.addListener(object : Animator.AnimatorListener {
                // cancel() also reports the end; a cancelled loop must not restart itself
                private var canceled = false
                override fun onAnimationStart(animation: Animator) {}
                // Restarting applies startDelay again, so the pulse repeats until stop.
                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) {
                        heartBeatAnimator.start()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
            heartBeatAnimator.start()
        }
    }

    /**
     * Cancel sets the flag before the end callback, so the loop does not restart.
     */
    fun stop(view: ViewGroup) {
        heartBeatAnimator.cancel()
        flashAnimator.cancel()
        view.removeView(flashView)
    }

}
