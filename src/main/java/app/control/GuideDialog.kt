/*
 * A full-width guide dialog built on BaseDialog that pages through three fragments in a
 * ViewPager2. inflateContent inflates and checks the layout, builds a GuideBinding, installs a
 * GuidePagerAdapter and sets the content view. onCreate then registers the page callback and click
 * listeners and publishes the dialog through ActivityHolder; dismiss undoes both of these. Swiping
 * is disabled at creation, so setInputEnabled(true) is required before the user can page by touch.
 * onStart sizes the window every time the dialog starts.
 */
package app.control

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.dialog.BaseDialog
import app.media.GuideBinding
import app.wallpaper.ui.PageChangeListener
import com.prisanex.app.R
import com.prisanex.app.fragment.dialog.ProgressImageView
import util.DimensionUtils
import java.lang.ref.WeakReference

/**
 * inflateContent casts the context passed here to FragmentActivity, so it must be one, or a
 * ClassCastException is thrown.
 */
class GuideDialog(context: Context, @JvmField val callback: GuideCallback) : BaseDialog(context), Listener {

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    lateinit var binding: GuideBinding
    var currentPage: Int = 0

    /**
     * A single instance is kept so that dismiss unregisters exactly the callback that onCreate
     * registered. A new instance at dismiss time would leave the original one attached.
     */
    private val pageChangeCallback = PageChangeListener(this, 2)

    /**
     * false stops swipe paging by touch. ViewPager2 still accepts page changes made from code.
     */
    fun setInputEnabled(enabled: Boolean) {
        (binding.viewPager as ViewPager2).setUserInputEnabled(enabled)
    }

    /**
     * After dismissing, this unregisters the page callback and clears the shared ActivityHolder
     * reference, so it no longer points at this dialog.
     */
    override fun dismiss() {
        super.dismiss()
        (binding.viewPager as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        ActivityHolder.activityRef = null
    }

    override fun inflateContent(context: Context) {
        // The null parent means the view is not attached here; setContentView below attaches it to
        // the dialog.
        val view = getLayoutInflater().inflate(R.layout.dialog_main_layout, null as ViewGroup?, false)

        // All sixteen ids must be present. Six of them, including the three guidelines, are only
        // checked and are not kept in the binding.
        var id = R.id.bottomNav
        var missingId: Int
        var bottomNav = ViewBindings.findChildViewById(view, id) as Button?
        if (bottomNav != null) {
            id = R.id.buttonEditPassword
            var button = ViewBindings.findChildViewById(view, id) as ImageView?
            if (button != null) {
                id = R.id.buttonsDummy
                var dummy1 = ViewBindings.findChildViewById(view, id) as Guideline?
                if (dummy1 != null) {
                    id = R.id.card1Dummy
                    var dummy2 = ViewBindings.findChildViewById(view, id) as Guideline?
                    if (dummy2 != null) {
                        id = R.id.card2Dummy
                        var dummy3 = ViewBindings.findChildViewById(view, id) as Guideline?
                        if (dummy3 != null) {
                            id = R.id.deselectAllLabel
                            var deselectLabel = ViewBindings.findChildViewById(view, id) as TextView?
                            if (deselectLabel != null) {
                                id = R.id.helpText
                                var helpText = ViewBindings.findChildViewById(view, id) as TextView?
                                if (helpText != null) {
                                    id = R.id.hintText
                                    var hintText = ViewBindings.findChildViewById(view, id) as TextView?
                                    if (hintText != null) {
                                        id = R.id.inputWrapper
                                        var inputWrapper = ViewBindings.findChildViewById(view, id) as ProgressImageView?
                                        if (inputWrapper != null) {
                                            id = R.id.layoutAsk
                                            var layoutAsk = ViewBindings.findChildViewById(view, id) as FrameLayout?
                                            if (layoutAsk != null) {
                                                id = R.id.mainCard
                                                var mainCard = ViewBindings.findChildViewById(view, id) as ConstraintLayout?
                                                if (mainCard != null) {
                                                    id = R.id.progressBar
                                                    var progressBar = ViewBindings.findChildViewById(view, id) as ViewPager2?
                                                    if (progressBar != null) {
                                                        id = R.id.projectLabel
                                                        var projectLabel = ViewBindings.findChildViewById(view, id) as TextView?
                                                        if (projectLabel != null) {
                                                            id = R.id.readMoreButton
                                                            var readMoreButton = ViewBindings.findChildViewById(view, id) as TextView?
                                                            if (readMoreButton != null) {
                                                                id = R.id.selectAllLabel
                                                                var selectAllLabel = ViewBindings.findChildViewById(view, id) as TextView?
                                                                if (selectAllLabel != null) {
                                                                    id = R.id.subtitleText
                                                                    var subtitleText = ViewBindings.findChildViewById(view, id) as TextView?
                                                                    if (subtitleText != null) {
                                                                        binding = GuideBinding(view as ConstraintLayout, bottomNav, button, deselectLabel, helpText, hintText,
                                                                            inputWrapper, layoutAsk, progressBar, readMoreButton, selectAllLabel)
                                                                        // The pages are the permission guide, the step guide
                                                                        // and the button grid, in that order. A new list and
                                                                        // adapter are built each time inflateContent runs.
                                                                        val guideFragments = listOf<Fragment>(
                                                                            PermissionGuideFragment(),
                                                                            StepGuideFragment(),
                                                                            ButtonGridFragment()
                                                                        )
                                                                        (binding.viewPager as ViewPager2).setAdapter(
                                                                            GuidePagerAdapter(context as FragmentActivity, guideFragments)
                                                                        )
                                                                        // The content is installed only after every lookup
                                                                        // has succeeded, so a partly found layout never
                                                                        // reaches the dialog.
                                                                        setContentView(binding.root as ConstraintLayout)
                                                                        return
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if readMoreButton is missing, id was last set to R.id.readMoreButton, and its
        // resource name goes into the message.
        missingId = id
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * inflateContent must already have assigned binding when this runs, or the lateinit reads
     * below throw UninitializedPropertyAccessException.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // A WeakReference does not keep the dialog alive by itself. dismiss sets this back to
        // null.
        ActivityHolder.activityRef = WeakReference(this)
        (binding.imageView as ImageView).setOnClickListener(ControlDialogClickListener(this, 0))
        (binding.viewPager as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)
        (binding.button as Button).setOnClickListener(ControlDialogClickListener(this, 1))
        // Paging starts locked, and the user cannot swipe until setInputEnabled(true) is called.
        setInputEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        // Sizing is skipped when there is no window. Doing it in onStart repeats it each time the
        // dialog becomes visible.
        window?.let { win ->
            val attrs = win.getAttributes()
            // -1 is MATCH_PARENT, so the dialog takes the full width. The height is 540 converted
            // to pixels by DimensionUtils.applyDimension.
            attrs.width = -1
            attrs.height = DimensionUtils.applyDimension(getContext(), 1, 540).toInt()
            // getAttributes returns the window's layout parameters; setAttributes is needed for
            // the new width and height to take effect.
            win.setAttributes(attrs)
        }
    }
}
