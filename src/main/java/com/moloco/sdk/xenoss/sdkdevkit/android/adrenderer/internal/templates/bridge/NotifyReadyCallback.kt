/*
 * Reports the notifyReadyEvent result through the bridge's two objects: a completion event tagged
 * with the renderer's attached state goes to the c_2 in bridge.secondary, then the returned value
 * is logged.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

import android.webkit.ValueCallback

import com.moloco.sdk.acm.h_2
import com.moloco.sdk.acm.recorder.c_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.client_metrics_data.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.i_2

/**
 * Records the completion of the notifyReadyEvent JavaScript call and logs its result.
 */
class NotifyReadyCallback(@JvmField val bridge: TemplateBridgeImpl) : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        // The cast accepts a null value, but any value that is not a String throws
        // ClassCastException.
        val result = value as String?

        (bridge.secondary as c_2).a(
            h_2(a_2.TemplateBridgeNotifyReadyCompleted.d0).apply {
                a("attached", (bridge.primary as i_2).isAttachedToWindow.toString())
            }
        )

        MolocoLogger.info(TemplateBridgeImpl.TAG, "notifyReadyEvent call completed, result: $result")
    }
}
