package com.moloco.sdk.internal.publisher.nativead.model

/**
 * A view binding the app's code holds under this minified name (several layouts merged into one
 * class): [a] which layout, [b] its root view, [c] the one child view the screen keeps (the loading
 * dialog: kind 19, root card, progress image).
 */
class g_2(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) {
    /** The control how-to page (ControlGuideActivity): [b] its back button, [c] the list's container. */
    constructor(root: android.view.View, back: Any, container: Any) : this(0, back, container)
}
