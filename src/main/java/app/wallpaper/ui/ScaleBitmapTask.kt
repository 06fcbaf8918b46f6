/*
 * Makes a coarse copy of a bitmap by shrinking it to a tenth and scaling it back up, then hands it
 * to AiBitmapContinuation on the main thread; if any step throws, the untouched source is shown
 * instead.
 */
package app.wallpaper.ui

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.prisanex.app.fragment.AiFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun scaleBitmapTask(fragment: AiFragment, source: Bitmap) {
    // 1) Activity 为空直接返回
    val act: FragmentActivity = fragment.activity ?: return

    var result = source

    // 2) 先缩小到十分之一再处理
    try {
        // For example, 1080x1920 becomes 108x192, while coerceAtLeast(1) turns a 5-pixel side into
        // 1 instead of 0, which createScaledBitmap would reject.
        val target = Bitmap.createScaledBitmap(
            source,
            (source.width * 0.1f).toInt().coerceAtLeast(1),
            (source.height * 0.1f).toInt().coerceAtLeast(1),
            true
        )
        android.support.v4.media.session.b_2.g(act, target)

        // 3) 放大回原尺寸，作为最终要显示的结果位图
        result = Bitmap.createScaledBitmap(target, source.width, source.height, true)
    } catch (_: Exception) {
        // 出错时保留原图
    }

    // 4) 切回主线程交给 Fragment 显示
    withContext(Dispatchers.Main) {
        AiBitmapContinuation(fragment, result, null).invokeSuspend(Unit)
    }
}
