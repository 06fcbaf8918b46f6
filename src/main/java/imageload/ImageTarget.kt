package imageload

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target for any resource type (drawable, GIF or bitmap, as the request gives): the loaded
 * value goes to [onLoaded], a clear to [onCleared].
 */
abstract class ImageTarget : CustomTarget<Any>() {
    abstract fun onLoaded(value: Any?)

    open fun onCleared(drawable: Drawable?) {}

    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        onLoaded(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        onCleared(placeholder)
    }
}
