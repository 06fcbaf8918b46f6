package app.settings.state

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.monti.lib.pag.PagAnimationView

/**
 * Views of an expandable permission row (GuideViewHolder mode 1), and of the guide's last page
 * (ButtonGridFragment: root, its four permission buttons and the dividers between them), and of
 * the panel's edit guide (GuideOverlayView: three steps, each a container with a PAG animation).
 */
class ButtonGridBinding {
    @JvmField var root: Any? = null
    @JvmField var button1: Any? = null
    @JvmField var button2: Any? = null
    @JvmField var button3: Any? = null
    @JvmField var divider1: Any? = null
    @JvmField var divider2: Any? = null
    @JvmField var divider3: Any? = null
    @JvmField var arrow: Any? = null
    @JvmField var arrowGo: Any? = null
    @JvmField var layout: Any? = null
    @JvmField var icon: Any? = null
    @JvmField var recommed: Any? = null
    @JvmField var button: Any? = null
    @JvmField var description: Any? = null
    @JvmField var title: Any? = null

    lateinit var wallpaperAnimationView: PagAnimationView
    lateinit var relevantAnimationView: PagAnimationView
    lateinit var smartControlAnimationView: PagAnimationView
    lateinit var step1Container: ConstraintLayout
    lateinit var step1Highlight: View
    lateinit var step2Container: ConstraintLayout
    lateinit var step2Highlight: View
    lateinit var step3Container: ConstraintLayout
}
