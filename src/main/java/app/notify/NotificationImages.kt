package app.notify

import android.graphics.Bitmap
import java.lang.ref.SoftReference

/** The images of one push notification, loaded before it is posted: icon and pictures 1 to 7. */
class NotificationImages {
    var icon: SoftReference<Bitmap>? = null
    var bitmap1: SoftReference<Bitmap>? = null
    var bitmap2: SoftReference<Bitmap>? = null
    var bitmap3: SoftReference<Bitmap>? = null
    var bitmap4: SoftReference<Bitmap>? = null
    var bitmap5: SoftReference<Bitmap>? = null
    var bitmap6: SoftReference<Bitmap>? = null
    var bitmap7: SoftReference<Bitmap>? = null
}
