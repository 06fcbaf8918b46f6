package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

/**
 * The app's host reference under this minified name: [a] is the screen a dialog or view reports
 * back to (MainActivity for the consent dialog, ControlActivity for its ad container).
 */
class r_2(@JvmField val a: Any?) : app.ui2.ContainerListener
