/*
 * Puts images from the image loader into a horizontal seek bar view, and the selector picks where
 * each one goes. Selector 0 sets the progress image's background. Selector 1 wraps a bitmap in a
 * clip drawable, stores it on the view as its level drawable and shows it in the progress image.
 * Any other selector sets the thumb. After the level drawable or the thumb changes, applyProgress
 * re-applies the view's current progress.
 */
package app.centercontroller.callbacks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import imageload.ImageTarget

/**
 * Applies loaded images to a [HorizontalSeekBarControlView]; [selector] picks the
 * progress background, the clipped progress image or the thumb.
 */
class SeekBarDrawableCallback(
    val seekBarView: HorizontalSeekBarControlView,
    val selector: Int
) : ImageTarget() {
    private fun onThumbDrawable(drawable: Drawable) {
        (seekBarView.viewHolder.thumbImage as ImageView).setImageDrawable(drawable)
        // A thumb width already set on the view lets progress be re-applied at once. Otherwise the
        // width is first taken from the drawable's intrinsic width.
        if (seekBarView.thumbWidth > 0) {
            HorizontalSeekBarControlView.applyProgress(seekBarView, seekBarView.progress)
        } else {
            seekBarView.thumbWidth = drawable.intrinsicWidth
            if (seekBarView.thumbWidth <= 0) {
                // Width not known yet, apply once the view has been laid out
                (seekBarView.viewHolder.thumbImage as ImageView).post {
                    HorizontalSeekBarControlView.applyProgress(
                        seekBarView,
                        seekBarView.progress
                    )
                }
            } else {
                HorizontalSeekBarControlView.applyProgress(seekBarView, seekBarView.progress)
            }
        }
    }

    private fun onBackdropDrawable(drawable: Drawable) {
    }

    private fun onOverlayDrawable(drawable: Drawable) {
    }

    override fun onLoaded(value: Any?) {
        when (selector) {
            // Selector 1 expects a Bitmap, while every other selector expects a Drawable, so a
            // value of the wrong type throws ClassCastException.
            0 -> (seekBarView.viewHolder.progressImage as ImageView).background = value as Drawable
            1 -> {
                val bitmap = value as Bitmap
                val levelDrawable = ClipDrawable(BitmapDrawable(seekBarView.resources, bitmap), 8388611, 1)
                seekBarView.levelDrawable = levelDrawable
                (seekBarView.viewHolder.progressImage as ImageView).setImageDrawable(levelDrawable)
                HorizontalSeekBarControlView.applyProgress(seekBarView, seekBarView.progress)
            }

            else -> onThumbDrawable(value as Drawable)
        }
    }

    override fun onCleared(drawable: Drawable?) {
        when (selector) {
            0 -> { }
            // Only selector 1 keeps a drawable on the view, so only it has state to drop when the
            // image is cleared.
            1 -> seekBarView.levelDrawable = null
            else -> { }
        }
    }
}
