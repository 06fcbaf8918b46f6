package app.binding

import android.widget.ImageView

/** Views of the DIY transform frame (layout layout_transform): replace, close and the rotate/scale handle. */
class TransformBinding(
    @JvmField val replaceButton: ImageView,
    @JvmField val closeButton: ImageView,
    @JvmField val rotateHandle: ImageView,
)
