/*
 * Shows a dim dialog pinned to the top of the window, with a grid of category tabs placed just
 * below a screen position the caller stores in location. onCreate reads the column count from the
 * arguments. onCreateView checks the required children and builds CardBinding. onViewCreated sizes
 * the window, offsets the container and fills the grid only when viewPager has been set
 * beforehand.
 */
package app.control

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.adapter.CategoryTabAdapter
import app.ui.click.DispatchClickListener
import com.prisanex.app.R
import com.prisanex.app.view.MaxHeightRecyclerView
import java.util.Locale
import layout.ChildLayoutParams
import viewbinding.CardBinding

class GridPickerDialogFragment : DialogFragment() {
    lateinit var binding: CardBinding
    var viewPager: ViewPager2? = null
    /**
     * The default of 3 holds only when there are no arguments; getInt returns 0 for an absent key.
     */
    var columnCount = 3

    init {
        // Default language lookup; the value is not kept.
        Locale.ENGLISH.language
    }

    /**
     * Callers write a screen position into this array before the view is created. Only the y value
     * at index 1 is read.
     */
    var location = IntArray(2)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = arguments
        if (arguments != null) {
            columnCount = arguments.getInt("column-count")
            if (arguments.getString("language") == null) {
                Locale.ENGLISH.language
            }
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The layout is inflated with no parent, so the dialog's window alone decides its
        // placement.
        val inflate = layoutInflater.inflate(R.layout.card, null, false)
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById(inflate, R.id.container) as ConstraintLayout?
        if (container != null) {
            val root = inflate as ConstraintLayout
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById(inflate, R.id.recycler_view) as MaxHeightRecyclerView?
            if (recyclerView != null) {
                missingId = R.id.title
                if ((ViewBindings.findChildViewById(inflate, R.id.title) as TextView?) != null) {
                    // The root ConstraintLayout is passed in two of CardBinding's slots.
                    binding = CardBinding(root, container, root, recyclerView, 5)
                    val dialog = getDialog()
                    if (dialog != null) {
                        val window = dialog.window
                        if (window != null) {
                            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            window.requestFeature(1)
                        }
                    }
                    return root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Without an attached activity, the window setup, the margin and the grid are all skipped.
        val activity = getActivity() ?: return
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The window is given a 0.7 dim, top gravity, match-parent width and wrap-content
                // height.
                window.attributes.dimAmount = 0.7f
                window.attributes.gravity = Gravity.TOP
                window.setLayout(-1, -2)
            }
        }
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // This converts the screen y into an offset inside the visible frame. For example,
        // location[1] = 400 and rect.top = 72 give a top margin of 328.
        val topMargin = location[1] - rect.top
        val container = binding.container as ConstraintLayout
        val layoutParams = container.layoutParams
        if (layoutParams != null) {
            // The cast throws if the container sits in a parent whose params are not
            // ChildLayoutParams.
            val params = layoutParams as ChildLayoutParams
            params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin)
        }
        // setMargins changes the params in place, so setting them again is what makes the
        // container lay out anew.
        container.layoutParams = layoutParams
        (binding.container as ConstraintLayout).invalidate()
        (binding.overlay as ConstraintLayout).setOnClickListener(DispatchClickListener(this, 9))
        // If viewPager is null, the recycler view is left with no layout manager or adapter.
        val pager = viewPager ?: return
        (binding.recyclerView as MaxHeightRecyclerView).run {
            layoutManager = GridLayoutManager(context, columnCount)
            adapter = CategoryTabAdapter(activity, pager, this@GridPickerDialogFragment)
        }
    }
}
