package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/**
 * The control permissions screen's view binding under the minified name its activity uses
 * (layout activity_control_permissions): a root, b back button, c the list.
 */
class C0_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?)
