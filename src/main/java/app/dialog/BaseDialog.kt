/*
 * Base for dialogs shown as a full-width, content-height sheet at the bottom of the screen, with a
 * 0.7 dim. Subclasses supply their layout through inflateContent, which this constructor calls.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.prisanex.app.R

abstract class BaseDialog(context: Context) : Dialog(context) {

    init {
        val window = window
        window?.apply {
            // requestFeature must come before any content is set, so it runs before
            // inflateContent.
            requestFeature(Window.FEATURE_NO_TITLE)
            inflateContent(context)
            this.decorView.setPadding(0, 0, 0, 0)

            val lp = this.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.BottomDialogAnimation
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0.7f
            this.attributes = lp

            this.setBackgroundDrawableResource(R.color.dialog_window_background)
        }
    }

    /**
     * Runs inside the superclass constructor, before the subclass's own properties are assigned,
     * so implementations must rely only on what they create here.
     */
    abstract fun inflateContent(context: Context)
}
