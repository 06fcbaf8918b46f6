/*
 * Shows the control-permission page of the guide: a button, a two-line styled prompt and a swipe
 * animation. onCreateView checks the layout's required views and stores four of them in binding,
 * onViewCreated wires the button, styles the text and registers an OwnerObserver with code 0, and
 * refreshButtonState makes the button and animation follow the permission. The observer calls
 * refreshButtonState on every resume, so returning to the page updates it.
 */
package app.control

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.media.AdSessionHolder
import app.wallpaper.ui.ClickActionListener
import com.monti.lib.pag.PagAnimationView
import com.prisanex.app.R
import W0.h_2 as ColorCompat
import core.AppContainer
import util.DimensionUtils
import widget.ButtonUtils

class PermissionGuideFragment : Fragment() {

    /**
     * Holds the root as primary, the button as secondary, the prompt as tertiary and the animation
     * as quaternary; set only by onCreateView.
     */
    lateinit var binding: AdSessionHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_guide_permission, container, false)
        // missingId tracks the view about to be looked up, so the thrown message names the first
        // one missing.
        var missingId = R.id.guide_perm_button
        val button = ViewBindings.findChildViewById(view, R.id.guide_perm_button) as Button?
        if (button != null) {
            missingId = R.id.guide_perm_text
            val textView = ViewBindings.findChildViewById(view, R.id.guide_perm_text) as TextView?
            if (textView != null) {
                missingId = R.id.guide_perm_image
                if ((ViewBindings.findChildViewById(view, R.id.guide_perm_image) as ImageView?) != null) {
                    missingId = R.id.guide_swipe_animation
                    val pagView = ViewBindings.findChildViewById(view, R.id.guide_swipe_animation) as PagAnimationView?
                    if (pagView != null) {
                        missingId = R.id.install_title
                        if ((ViewBindings.findChildViewById(view, R.id.install_title) as TextView?) != null) {
                            binding = AdSessionHolder(
                                view as ConstraintLayout,
                                button,
                                textView,
                                pagView,
                            )
                            return binding.primary as ConstraintLayout
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no context or activity, nothing is wired and no observer is added,
        // so refreshButtonState never runs for this view.
        val context = getContext() ?: return
        val activity = getActivity() ?: return
        val binding1 = binding
        (binding1.secondary as Button).setOnClickListener(
            ClickActionListener(
                2,
                context,
                activity
            )
        )
        // Added to the view lifecycle, so the observer stops receiving callbacks once the view is
        // destroyed.
        getViewLifecycleOwner().lifecycle.addObserver(
            OwnerObserver(
                this,
                0
            )
        )

        val titleLine = getString(R.string.guide_perm_title)
        val subtitleLine = getString(R.string.guide_perm_subtitle)
        // The newline sits at index titleLine.length, which is where the styled range begins; for
        // a title of length 5 the spans start at 5.
        val combined = titleLine + "\n" + subtitleLine

        val spannable = SpannableStringBuilder(combined)
        val start = titleLine.length
        // The colour, size and underline spans all share this one range from start to end.
        val end = DimensionUtils.lengthAfter(start, 1, subtitleLine)
        spannable.setSpan(
            ForegroundColorSpan(ColorCompat.getColor(context, R.color.guide_perm_highlight)),
            start, end, 0x21
        )
        // 12 in dip units is converted and truncated by toInt; the false argument tells
        // AbsoluteSizeSpan the size is in pixels.
        val textSizePx = DimensionUtils.applyDimension(
            context,
            TypedValue.COMPLEX_UNIT_DIP, 12
        ).toInt()
        spannable.setSpan(AbsoluteSizeSpan(textSizePx, false), start, end, 0x21)
        spannable.setSpan(UnderlineSpan(), start, end, 0x21)
        (binding1.tertiary as TextView).text = spannable

        (binding1.quaternary as PagAnimationView).setAnimationDefaults(
            "pag/set_control_swipe_left.pag", true
        )
        (binding1.quaternary as PagAnimationView).visibility = View.GONE
        refreshButtonState()
    }

    /**
     * Only the granted branch touches the dialog, and it only enables input, so this page never
     * disables it again.
     */
    fun refreshButtonState() {
        val context = getContext() ?: return
        if (AppContainer.getInstance().hasControlPermission(context)) {
            ButtonUtils.updateButton(context, binding.secondary as Button, true)
            (binding.quaternary as PagAnimationView).visibility = View.VISIBLE
            (binding.quaternary as PagAnimationView).play()
            val dialog = ActivityHolder.activityRef?.get()
            if (dialog != null) {
                (dialog as GuideDialog).setInputEnabled(true)
            }
        } else {
            ButtonUtils.updateButton(context, binding.secondary as Button, false)
            (binding.quaternary as PagAnimationView).visibility = View.GONE
            (binding.quaternary as PagAnimationView).stop()
        }
    }
}
