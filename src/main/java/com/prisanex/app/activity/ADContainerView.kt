/*
 * A FrameLayout that, on each touch-down, looks up the ControlActivity behind its listener. Once
 * that activity reports isDownloaded, it plays the click animation and drops the adContainer
 * listener, then passes the touch on as usual.
 */
package com.prisanex.app.activity

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui2.ContainerListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2

class ADContainerView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var listener: ContainerListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentListener = listener
            if (currentListener != null) {
                // 监听器持有所属的 ControlActivity
                val controlActivity = (currentListener as r_2).a as ControlActivity
                if (controlActivity.isDownloaded) {
                    val binding = controlActivity.binding
                    binding.clickAnimate.play()
                    // With the listener cleared, later touch-downs skip the lookup, so the
                    // animation plays at most once per listener assignment.
                    binding.adContainer.listener = null
                }
            }
        }
        // The event is forwarded whether or not the listener branch ran, so children still receive
        // every touch.
        return super.dispatchTouchEvent(ev)
    }
}
