/*
 * Keeps one value that is built on first access to lazyInstance by the b_2(3) initializer. create
 * builds a new C0_2 on every call, and it forces g_2.b's lazy value, casting it to o_2.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.o_2

object MediaCacheLocator {
    val lazyInstance = lazy(com.moloco.sdk.publisher.b_2(3))

    fun create(): C0_2 = C0_2(
        0,
        g_2.b.value as o_2,
        b_2.b(),
    )
}
