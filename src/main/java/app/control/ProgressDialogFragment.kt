/*
 * Shows the unlock dialog that waits for a rewarded ad. onCreateView verifies the required views,
 * builds a ProgressDialogBinding and makes the window transparent and untitled. onViewCreated
 * wires the close button and the gradient area to DialogClickListener actions 0 and 1. Each
 * onStart refreshes the status through updateStatus; while the ad is not loaded, it also restarts
 * a CountdownTimer whose callback is a MultiRoleHolder built with this fragment. onStop stops the
 * timer, onDismiss also drops it, and pendingRequest waits for DialogClickListener to pass it on
 * once the ad is loaded.
 */
package app.control

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.dialog.binding.ProgressDialogBinding
import app.media2.MultiRoleHolder
import app.pending.PendingAction
import app.rewarded.AdManagerCompanion
import app.timer.CountdownTimer
import com.github.mmin18.widget.RealtimeBlurView
import com.elbelix.plugin.views.GradientBackgroundView
import com.prisanex.app.R

class ProgressDialogFragment : BaseDialogFragment() {
    lateinit var binding: ProgressDialogBinding
    /**
     * Created on the first onStart that finds the ad not loaded, reused by later starts, and
     * cleared only in onDismiss.
     */
    var countdownTimer: CountdownTimer? = null
    /**
     * Set from outside; when null, tapping the gradient area after the ad loads only dismisses the
     * dialog.
     */
    var pendingRequest: PendingAction? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.unlock_progress_dialog, container, false)
        if (container != null) {
            container.addView(view)
        }
        // Each lookup records its id so a missing view can be reported by name.
        var missingId = R.id.unlock_watch
        // Fixed-order lookups that stop at the first null. unlock_watch fills gradientView and
        // finish_done fills statusText, while ad_choices, loading_icon and install_title are only
        // checked for presence.
        val gradientView = ViewBindings.findChildViewById(view, R.id.unlock_watch) as GradientBackgroundView?
        if (gradientView != null) {
            missingId = R.id.kit_blur
            val blurView = ViewBindings.findChildViewById(view, R.id.kit_blur) as RealtimeBlurView?
            if (blurView != null) {
                missingId = R.id.finish_done
                val statusText = ViewBindings.findChildViewById(view, R.id.finish_done) as TextView?
                if (statusText != null) {
                    missingId = R.id.close_button
                    val closeButton = ViewBindings.findChildViewById(view, R.id.close_button) as ImageView?
                    if (closeButton != null) {
                        missingId = R.id.ad_choices
                        if (ViewBindings.findChildViewById(view, R.id.ad_choices) as ConstraintLayout? != null) {
                            missingId = R.id.loading_icon
                            if (ViewBindings.findChildViewById(view, R.id.loading_icon) as ImageView? != null) {
                                missingId = R.id.wallpaper_loading
                                val progressBar = ViewBindings.findChildViewById(view, R.id.wallpaper_loading) as ProgressBar?
                                if (progressBar != null) {
                                    missingId = R.id.install_title
                                    if (ViewBindings.findChildViewById(view, R.id.install_title) as TextView? != null) {
                                        // Positional arguments in constructor order: root,
                                        // gradient view, blur view, status text, close button,
                                        // progress bar.
                                        val fragmentBinding = ProgressDialogBinding(
                                            view as ConstraintLayout,
                                            gradientView,
                                            blurView,
                                            statusText,
                                            closeButton,
                                            progressBar
                                        )
                                        binding = fragmentBinding
                                        // Skipped when there is no dialog; requestFeature throws
                                        // once the window's content is set, so it has to run this
                                        // early.
                                        dialog?.apply {
                                            window?.apply {
                                                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                                requestFeature(Window.FEATURE_NO_TITLE)
                                            }
                                        }

                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Action 0 dismisses at once; action 1, on the gradient view below, dismisses only after
        // the ad has loaded.
        binding.closeButton.setOnClickListener(DialogClickListener(this, 0))

        val context = context
        if (context != null) {
            // RoundedOutlineProvider gives mode 1 the same 20-unit rounded rectangle as mode 0.
            val outlineProvider = RoundedOutlineProvider(context, 1)
            (binding.blurView as RealtimeBlurView).apply {
                clipToOutline = true
                setOutlineProvider(outlineProvider)
            }
        }

        (binding.gradientView as GradientBackgroundView).setOnClickListener(DialogClickListener(this, 1))
    }

    override fun onStart() {
        super.onStart()

        val context = context ?: return
        // Both branches call updateStatus; only the not-loaded branch also runs the timer.
        if (AdManagerCompanion.getInstance(context).rewardedLoader.isLoaded()) {
            updateStatus(context)
        } else {
            updateStatus(context)

            // Timer and callback are built once with this context and fragment, then kept across
            // stop and start.
            if (countdownTimer == null) {
                val timer = CountdownTimer(1)
                countdownTimer = timer
                timer.callback = MultiRoleHolder(2, context, this)
            }
            // Stopped and then started on every onStart while the ad is not loaded, the first one
            // included.
            countdownTimer?.stop()
            countdownTimer?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only stops the timer; the instance stays so the next onStart can start it again.
        countdownTimer?.stop()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        countdownTimer?.stop()
        // Cleared so a later onStart builds a new timer and callback instead of reusing this one.
        countdownTimer = null
    }

    /**
     * Requires binding. When the ad is loaded, the status shows the ready text with ic_unlock_play
     * on its right side and the progress bar is hidden. Otherwise it shows the loading text,
     * clears the compound drawables and shows the progress bar.
     */
    fun updateStatus(context: Context) {
        if (AdManagerCompanion.getInstance(context).rewardedLoader.isLoaded()) {
            (binding.statusText as TextView).setText(R.string.unlock_ad_ready)
            (binding.progressBar as ProgressBar).visibility = View.GONE
            (binding.statusText as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unlock_play, 0)
        } else {
            (binding.statusText as TextView).setText(R.string.unlock_ad_loading)
            (binding.statusText as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            (binding.progressBar as ProgressBar).visibility = View.VISIBLE
        }
    }
}
