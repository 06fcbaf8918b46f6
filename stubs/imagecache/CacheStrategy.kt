// Stands for Glide's DiskCacheStrategy constants under the name the music details view uses (hands on to the real Glide class).
package imagecache

import com.bumptech.glide.load.engine.DiskCacheStrategy

object CacheStrategy {
    /** An in-memory bitmap has no source data to write to the disk cache. */
    @JvmField
    val FOR_BITMAP: DiskCacheStrategy = DiskCacheStrategy.NONE
}
