package receivers

import android.media.projection.MediaProjection
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import io.bidmachine.e0_2

/** Projection callback of the screen recording: when the system ends the projection, the recording ends. */
class UserPresentReceiver(private val service: ScreenRecordService) : MediaProjection.Callback() {
    override fun onStop() {
        e0_2.O(service)
    }
}
