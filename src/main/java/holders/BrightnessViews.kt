package holders

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.state.BrightnessItemBinding
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView
import android.widget.ImageView

/** The views of the brightness details layout. */
class BrightnessViews(
    @JvmField val bottomItem: BrightnessItemBinding,
    @JvmField val slider: SeekBarControlView,
    @JvmField val layout: ConstraintLayout,
    @JvmField val ivIcon: ImageView,
    @JvmField val topItem: BrightnessItemBinding
)
