/*
 * Receives the result code of an Android PixelCopy request and hands it, with two stored objects,
 * to a static handler chosen by kind. Kind 0 goes to qg_2.a, and any other kind goes to
 * BlackScreenDetector.a along with a Bitmap. The stored objects are cast only when the copy
 * finishes.
 */
package app.eldania

import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.qg_2
import com.vungle.ads.internal.util.BlackScreenDetector
import functions.Consumer2

class PixelCopyCallback(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        when (kind) {
            0 -> {
                qg_2.a(target as kotlin.jvm.internal.B_2, payload as qg_2, copyResult)
            }
            else -> {
                BlackScreenDetector.a(target as Consumer2, payload as Bitmap, copyResult)
            }
        }
    }
}
