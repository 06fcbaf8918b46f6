package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.plugin.views.GradientBackgroundTextView

/** The rate-us dialog's views (R.layout.f_rate_us). */
class FragmentRateUsBinding(
    val root: ConstraintLayout,
    val closeButton: ImageView,
    val messageView: TextView,
    val arrow: ImageView,
    val starsContainer: LinearLayout,
    val titleView: TextView,
    val submitButton: GradientBackgroundTextView,
)
