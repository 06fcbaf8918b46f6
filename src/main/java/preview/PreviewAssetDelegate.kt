package preview

import android.graphics.Bitmap
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.model.DiyLiveWallpaperModel
import helper.DiyImageLoader

/** Gives the DIY wallpaper's Lottie animation the images of the current save (DiyImageLoader). */
class PreviewAssetDelegate(
    private val isLiveWallpaper: Boolean,
    private val activity: DiyWallpaperActivity,
    private val model: DiyLiveWallpaperModel,
) : ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? = DiyImageLoader.get(asset.fileName)
}
