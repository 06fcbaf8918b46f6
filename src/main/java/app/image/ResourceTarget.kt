package app.image

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target that hands the loaded resource (bitmap or drawable, as the request gives) to
 * [onResourceReady] without the transition.
 */
abstract class ResourceTarget<T : Any> : CustomTarget<T>() {
    abstract fun onResourceReady(resource: Any)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        onResourceReady(resource as Any)
    }
}
