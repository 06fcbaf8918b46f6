/*
 * A card-style dialog. onCreateView checks six child views of its layout and stores the root and
 * two of them in a CardBinding. onViewCreated then puts a CoinsDialogClickListener on those two
 * views, with indices 0 and 1. Because binding is lateinit, onViewCreated relies on onCreateView
 * having assigned it, which the fragment lifecycle ensures.
 */
package app.control

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import card.CardBinding
import com.bumptech.glide.f_2
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView

class GradientDialogFragment : BaseDialogFragment() {

    lateinit var binding: CardBinding
    /**
     * This is lateinit, so reading it before anything assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestManager: f_2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.item_grid_fluid, container, false)
        if (container != null) {
            container.addView(view)
        }

        // Each found view is cast to its expected type. A view of the wrong type fails here with
        // ClassCastException, while an absent view leads to the exception at the end.
        var id = R.id.backgroundContainer
        var missingId: Int
        var arrow = ViewBindings.findChildViewById(view, id) as GradientBackgroundTextView?
        if (arrow != null) {
            id = R.id.closeIcon
            var close = ViewBindings.findChildViewById(view, id) as ImageView?
            if (close != null) {
                id = R.id.container
                var container2 = ViewBindings.findChildViewById(view, id) as CardView?
                if (container2 != null) {
                    id = R.id.heroGradientText
                    var hero = ViewBindings.findChildViewById(view, id) as GradientTextView?
                    if (hero != null) {
                        id = R.id.heroIcon
                        var heroIcon = ViewBindings.findChildViewById(view, id) as ImageView?
                        if (heroIcon != null) {
                            id = R.id.inputContainer
                            val subtitle = ViewBindings.findChildViewById(view, id) as TextView?
                            if (subtitle != null) {
                                // Only the root, the background text view and the close icon go
                                // into the binding; the other four views are only checked for
                                // presence. The leading 4 is passed to CardBinding as given.
                                binding = CardBinding(4, view as RelativeLayout, arrow, close)
                                val window = getDialog()?.getWindow()
                                if (window != null) {
                                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    window.requestFeature(Window.FEATURE_NO_TITLE)
                                }
                                // first holds the root passed to CardBinding, so this returns the
                                // inflated layout.
                                return binding.first as RelativeLayout
                            }
                        }
                    }
                }
            }
        }
        missingId = id
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (binding.second as GradientBackgroundTextView).setOnClickListener(CoinsDialogClickListener(this, 0))
        (binding.third as ImageView).setOnClickListener(CoinsDialogClickListener(this, 1))
    }
}
