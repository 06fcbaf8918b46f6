/*
 * Keeps FLAG_SECURE on the host window while the fragment is resumed and visible, and clears it on
 * pause or when hidden. This happens only while ShareHelper.enabled is true, and any window error
 * is swallowed.
 */
package app.wallpaper.ui

import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.ads.ShareHelper

abstract class SecureFragment : Fragment() {

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            activity?.window?.apply {
                try {
                    if (ShareHelper.enabled) clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                } catch (_: Exception) {
                }
            }

        } else {
            activity?.window?.apply {
                try {
                    if (ShareHelper.enabled) setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * onPause and onResume are final, so subclasses cannot bypass this flag handling.
     */
    final override fun onPause() {
        super.onPause()
        activity?.window?.apply {
            try {
                if (ShareHelper.enabled) clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } catch (_: Exception) {
            }
        }
    }

    final override fun onResume() {
        super.onResume()
        activity?.window?.apply {
            try {
                // The isHidden check stops a fragment that resumes while hidden from securing the
                // window; onHiddenChanged sets the flag once the fragment is shown.
                if (ShareHelper.enabled && !isHidden) setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } catch (_: Exception) {
            }
        }
    }

}
