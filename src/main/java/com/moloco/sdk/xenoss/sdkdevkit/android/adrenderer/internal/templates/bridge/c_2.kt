package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

/**
 * A view binding the app's code holds under this minified name (several layouts merged into one
 * class): [a] the root view, [b] and [c] the two child views the screen keeps, [d] which layout
 * (16: the AI statement screen, root / back button / list; 17: the search screen).
 */
class c_2(@JvmField val a: Any, @JvmField val b: Any, @JvmField val c: Any, @JvmField val d: Int)
