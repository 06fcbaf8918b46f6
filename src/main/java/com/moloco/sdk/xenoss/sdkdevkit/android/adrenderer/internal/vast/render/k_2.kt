package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

import android.view.View
import android.widget.LinearLayout

/**
 * The admin screen's view binding (AdmActivity, layout activity_adm) under the minified name the
 * screen uses; fields in the order AdmActivity binds them: a web, b adjust, c preview, d open
 * again, e app, f language, g notice, h preferences, i dev network, j print log, k page info,
 * l anti-screenshot, m test resource (switches), n toolbar, o permission hook.
 */
class k_2(
    @JvmField val root: LinearLayout,
    @JvmField val a: View,
    @JvmField val b: View,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val h: View,
    @JvmField val i: View,
    @JvmField val j: View,
    @JvmField val k: View,
    @JvmField val l: View,
    @JvmField val m: View,
    @JvmField val n: View,
    @JvmField val o: View,
)
