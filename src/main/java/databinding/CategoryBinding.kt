package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.monti.lib.pag.PagAnimationView

/** Views of the guide's overlay-permission page (StepGuideFragment, layout fragment_guide_step). */
class CategoryBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val stepButton: Button,
    @JvmField val stepLayout: ConstraintLayout,
    @JvmField val divider: View,
    @JvmField val swipeAnimation: PagAnimationView,
)
