/*
 * Binds three kinds of guide and permission rows in one holder class. The mode fixed at
 * construction picks the layout. onAttached then finds that layout's child views and stores them,
 * and onBindPayload casts the payload to the mode's item type, fills those views and wires click
 * listeners that carry the bound position. onAttached must run before binding, because modes 0 and
 * 1 skip binding when no views are stored and mode 2 writes through null-safe calls. The two Any?
 * fields are reinterpreted per mode, so each cast must match the mode.
 */
package app.adapter

import android.graphics.Paint
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.CategoryBinding
import app.home.center.CenterItemHolder
import app.settings.state.ButtonGridBinding
import app.ui.adapter.PositionClickListener
import app.widget.ActionClickListener
import com.facebook.internal.D_2
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R

/**
 * Holder with three layouts: modes 0 and 1 show a [ControlPermissionsItem],
 * mode 2 shows a numbered [GuideItem] title.
 */
class GuideViewHolder : CenterItemHolder {
    // Row views of modes 0 and 1; the title number view in mode 2.
    var binding: Any? = null
    /**
     * Set once per holder; both constructors pass 1 to the superclass. Any value other than 0 or 1
     * behaves as mode 2.
     */
    val mode: Int
    // Permissions listener in modes 0 and 1; the title text view in mode 2.
    var listener: Any? = null

    /**
     * Title-mode holder, as built by GuideAdapter; it has no listener until onAttached puts the
     * title text view there.
     */
    constructor() : super(1) {
        mode = 2
    }

    /**
     * If mode is not 0 or 1, onAttached overwrites the stored listener with a text view.
     */
    constructor(controlPermissionsListener: D_2, mode: Int) : super(1) {
        this.mode = mode
        listener = controlPermissionsListener
    }

    /**
     * Modes 0 and 1 each have their own permission row layout; every other mode uses the guide
     * title layout.
     */
    override fun getLayoutId(): Int = when (mode) {
        0 -> R.layout.item_control_permission_check
        1 -> R.layout.item_control_permission_expand
        else -> R.layout.item_guide_img
    }

    override fun onAttached() {
        // Each mode's lookups are nested, and id always holds the view being searched, so the
        // exception names the first missing one. For example, it names permission_link when only
        // that view is absent in mode 0. A null itemView returns before any lookup and leaves
        // binding null.
        when (mode) {
            0 -> {
                val root = itemView ?: return
                var id = R.id.img
                val icon = ViewBindings.findChildViewById(root, id) as ImageView?
                if (icon != null) {
                    id = R.id.wallpaper_settings
                    val button = ViewBindings.findChildViewById(root, id) as GradientBackgroundTextView?
                    if (button != null) {
                        id = R.id.permission_description
                        val description = ViewBindings.findChildViewById(root, id) as TextView?
                        if (description != null) {
                            id = R.id.permission_link
                            val link = ViewBindings.findChildViewById(root, id) as TextView?
                            if (link != null) {
                                id = R.id.text
                                val title = ViewBindings.findChildViewById(root, id) as TextView?
                                if (title != null) {
                                    // The root cast throws if the layout root is not a CardView.
                                    root as CardView
                                    binding = CategoryBinding(icon, button, description, link, title)
                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
            1 -> {
                val root = itemView ?: return
                var id = R.id.arrow
                val arrow = ViewBindings.findChildViewById(root, id) as ImageView?
                if (arrow != null) {
                    id = R.id.arrow_go
                    val arrowGo = ViewBindings.findChildViewById(root, id) as ImageView?
                    if (arrowGo != null) {
                        id = R.id.permission_layout
                        val layout = ViewBindings.findChildViewById(root, id) as ConstraintLayout?
                        if (layout != null) {
                            id = R.id.img
                            val icon = ViewBindings.findChildViewById(root, id) as ImageView?
                            if (icon != null) {
                                id = R.id.recommend
                                val recommed = ViewBindings.findChildViewById(root, id) as ImageView?
                                if (recommed != null) {
                                    id = R.id.wallpaper_settings
                                    val button = ViewBindings.findChildViewById(root, id) as GradientBackgroundTextView?
                                    if (button != null) {
                                        id = R.id.permission_description
                                        val description = ViewBindings.findChildViewById(root, id) as TextView?
                                        if (description != null) {
                                            id = R.id.text
                                            val title = ViewBindings.findChildViewById(root, id) as TextView?
                                            if (title != null) {
                                                // Mode 1 needs eight views, collected by field
                                                // assignment instead of a constructor.
                                                root as CardView
                                                val views = ButtonGridBinding()
                                                views.arrow = arrow
                                                views.arrowGo = arrowGo
                                                views.layout = layout
                                                views.icon = icon
                                                views.recommed = recommed
                                                views.button = button
                                                views.description = description
                                                views.title = title
                                                binding = views
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
            else -> {
                // Unlike modes 0 and 1, missing views here are not an error: both fields just stay
                // null and binding skips them.
                listener = itemView?.findViewById<TextView>(R.id.textView)
                binding = itemView?.findViewById<TextView>(R.id.icon_title_number)
            }
        }
    }

    override fun onBindPayload(position: Int, item: Any?) {
        when (mode) {
            0 -> {
                // The payload cast happens before the binding check, so a wrong item type throws
                // even when no views were found.
                val data = item as ControlPermissionsItem
                val views = binding as CategoryBinding?
                if (views != null) {
                    (views.title as TextView).setText(data.title)
                    (views.description as TextView).setText(data.subTitle)
                    (views.icon as ImageView).setImageResource(data.img)
                    val link = views.link as TextView
                    link.setText(data.tertiaryTitle)
                    link.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    val button = views.button as GradientBackgroundTextView
                    // A true status means the permission is granted, so the button shows the
                    // granted label and is disabled. Both branches set isEnabled, since a recycled
                    // holder may carry the previous row's state.
                    if (data.status) {
                        button.text = context.getString(R.string.permission_granted)
                        button.isEnabled = false
                    } else {
                        button.text = context.getString(R.string.permission_go_set)
                        button.isEnabled = true
                    }
                    // The position of this bind and the code 2 are handed to the listener together
                    // with this holder.
                    button.setOnClickListener(PositionClickListener(position, 2, this))
                }
            }
            1 -> {
                val data = item as ControlPermissionsItem
                val views = binding as ButtonGridBinding?
                if (views != null) {
                    (views.title as TextView).setText(data.title)
                    (views.description as TextView).setText(data.subTitle)
                    val icon = views.icon as ImageView
                    icon.setImageResource(data.img)
                    val arrow = views.arrow as ImageView
                    // fullDisplay expands the row, with the arrow at 90 degrees and the icon
                    // visible. Collapsed rows rotate the arrow to -90 and remove the icon from
                    // layout with GONE.
                    if (data.fullDisplay) {
                        arrow.rotation = 90.0f
                        icon.visibility = View.VISIBLE
                    } else {
                        arrow.rotation = -90.0f
                        icon.visibility = View.GONE
                    }
                    val button = views.button as GradientBackgroundTextView
                    // Same granted rule as mode 0, but the ungranted label is permission_go_open.
                    if (data.status) {
                        button.text = context.getString(R.string.permission_granted)
                        button.isEnabled = false
                    } else {
                        button.text = context.getString(R.string.permission_go_open)
                        button.isEnabled = true
                    }
                    val recommed = views.recommed as ImageView
                    recommed.visibility = if (data.recommend) View.VISIBLE else View.GONE
                    val arrowGo = views.arrowGo as ImageView
                    // Rows that open another page show only the forward arrow
                    if (data.showArrowGo) {
                        // INVISIBLE keeps the arrow's and button's space in the layout, so the row
                        // does not reflow when only arrowGo shows.
                        arrow.visibility = View.INVISIBLE
                        button.visibility = View.INVISIBLE
                        arrowGo.visibility = View.VISIBLE
                    } else {
                        arrow.visibility = View.VISIBLE
                        button.visibility = View.VISIBLE
                        arrowGo.visibility = View.GONE
                    }
                    // The forward arrow and the button share a listener type and are told apart by
                    // the last argument, 0 and 1. A tap on the whole row goes to
                    // ActionClickListener with the item itself.
                    arrowGo.setOnClickListener(SettingClickListener(this, position, 0))
                    button.setOnClickListener(SettingClickListener(this, position, 1))
                    (views.layout as ConstraintLayout).setOnClickListener(ActionClickListener(this, position, data))
                }
            }
            else -> {
                val data = item as GuideItem
                // A non-null colorText wins over the text resource id. titleNumber is shown as
                // decimal text, so 3 displays as "3".
                val colorText: Spanned? = data.colorText
                if (null != colorText) {
                    (listener as TextView?)?.text = colorText
                } else {
                    (listener as TextView?)?.setText(data.text)
                }
                (binding as TextView?)?.text = data.titleNumber.toString()
            }
        }
    }
}
