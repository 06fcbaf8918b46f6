// Stands for Glide's RequestOptions under the name the music details view uses (hands on to the real Glide class).
package imageoptions

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions

class ImageLoadOptions : BaseRequestOptions<ImageLoadOptions>() {
    fun cacheStrategy(strategy: DiskCacheStrategy): ImageLoadOptions = diskCacheStrategy(strategy)
}
