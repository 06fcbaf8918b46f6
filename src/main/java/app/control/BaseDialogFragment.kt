/*
 * Base class for the app's dialog fragments: it makes each dialog window full-screen with a
 * transparent background, dims what lies behind it, and lets show() still add the dialog after the
 * host's state has been saved. Subclasses cannot replace onCreateDialog or show, because both are
 * final.
 */
package app.control

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {
    final override fun onCreateDialog(bundle: Bundle?): Dialog {
        val onCreateDialog = super.onCreateDialog(bundle)
        // The window can be null, and then styling is skipped. Any exception while styling is
        // caught and the unstyled dialog is returned, so this step never stops the dialog from
        // being created.
        return try {
            onCreateDialog.getWindow()?.apply {
                setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            onCreateDialog
        } catch (unused: Exception) {
            onCreateDialog
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        dialog?.window?.attributes?.dimAmount = 0.7f
    }

    final override fun show(manager: FragmentManager, str: String?) {
        try {
            // super.show commits a normal transaction, which throws IllegalStateException once the
            // host has saved its instance state.
            super.show(manager, str)
        } catch (unused: IllegalStateException) {
            // State was already saved: mark the dialog as shown and add it allowing state loss
            val declaredField = DialogFragment::class.java.getDeclaredField("mDismissed")
            declaredField.setAccessible(true)
            declaredField.setBoolean(this, false)
            val declaredField2 = DialogFragment::class.java.getDeclaredField("mShownByMe")
            declaredField2.setAccessible(true)
            declaredField2.setBoolean(this, true)
            manager.beginTransaction().add(this, str).commitAllowingStateLoss()
        }
    }
}
