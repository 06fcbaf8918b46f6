/*
 * Binds one of seven item layouts, chosen by viewType3, inside a CenterItemHolder. getLayoutId
 * picks the layout, onAttached looks up its child views and stores them in binding, and
 * onBindPayload casts binding and the payload back to the types its branch expects before filling
 * the views. All three methods must agree on the numbering: 0 to 5 are distinct layouts and every
 * other value uses the home templates layout. While binding is null, every bind branch skips its
 * view work.
 */
package app.ui2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import app.adapter.ControlPermissionsItem
import app.adapter.GuideItem
import app.home.center.CenterItemHolder
import app.wallpaper.ui2.RoundOutlineProvider
import card.CardBinding
import category.CategoryBinding
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.material.card.MaterialCardView
import com.prisanex.app.R
import com.prisanex.app.model.AIStyleMode
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.GradientTextView
import compat.ContextDrawables
import config.ValueRegistry
import permissions.ControlPermissionsBinding
import text.isEmptyText
import views.ViewTriple

class ItemBinder(private val viewType3: Int) : CenterItemHolder(1) {
    /**
     * Holds a different type per viewType3: ViewTriple for 0, 2 and the default, CardBinding for
     * 1, CategoryBinding for 3, ControlPermissionsBinding for 4, and an ImageView for 5.
     */
    var binding: Any? = null

    override fun getLayoutId(): Int =
        when (viewType3) {
            0 -> R.layout.item_result
            1 -> R.layout.item_home_img
            2 -> R.layout.item_load_result
            3 -> R.layout.item_ai_style
            4 -> R.layout.holder_home_control_permissions
            5 -> R.layout.item_guide
            else -> R.layout.item_home_templates
        }

    // Looks up the child views of the item and keeps them in [binding]; nothing happens without a view.
    override fun onAttached() {
        when (viewType3) {
            0 -> {
                val view = itemView ?: return
                // Throws ClassCastException if the inflated root is not a FrameLayout; the root
                // fills both of the first two slots.
                val root = view as FrameLayout
                // A required child missing from the layout throws NullPointerException naming its
                // resource, so a layout edit that drops an id fails when the view attaches rather
                // than at bind time; the other branches follow the same rule.
                val desc = ViewBindings.findChildViewById(view, R.id.tvDesc_1) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.tvDesc_1)
                        )
                    )
                // onBindPayload reads only the third slot, the description TextView.
                binding = ViewTriple(root, root, desc, 7)
            }
            1 -> {
                val view = itemView ?: return
                val root = view as ConstraintLayout
                val image = ViewBindings.findChildViewById(view, R.id.item_home_card_image) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.item_home_card_image)
                        )
                    )
                val name = ViewBindings.findChildViewById(view, R.id.item_home_card_name) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.item_home_card_name)
                        )
                    )
                // onBindPayload casts first to ConstraintLayout, second to ImageView and third to
                // TextView, so they must hold root, image and name in that order.
                binding = CardBinding(6, root, image, name)
            }
            2 -> {
                val view = itemView ?: return
                // Only checked as a LinearLayout; the root itself is not kept in binding.
                view as LinearLayout
                val currentIp = ViewBindings.findChildViewById(view, R.id.current_ip_text) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.current_ip_text)
                        )
                    )
                val encryption = ViewBindings.findChildViewById(view, R.id.encryption_type_text) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.encryption_type_text)
                        )
                    )
                val server = ViewBindings.findChildViewById(view, R.id.server_address_text) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.server_address_text)
                        )
                    )
                // Slots are (currentIp, encryption, server): onBindPayload writes the payload into
                // second, the ValueRegistry lookup into first and the stored value into third.
                binding = ViewTriple(currentIp, encryption, server, 8)
            }
            3 -> {
                val view = itemView ?: return
                val content = ViewBindings.findChildViewById(view, R.id.content_layout) as ConstraintLayout?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.content_layout)
                        )
                    )
                view as ConstraintLayout
                // overlay is kept as a plain View with no cast, unlike the other children.
                val overlay = ViewBindings.findChildViewById(view, R.id.gradient_overlay)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.gradient_overlay)
                        )
                    )
                val image = ViewBindings.findChildViewById(view, R.id.image) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.image)
                        )
                    )
                val gradientName = ViewBindings.findChildViewById(view, R.id.name_gradient) as GradientTextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.name_gradient)
                        )
                    )
                val normalName = ViewBindings.findChildViewById(view, R.id.name_normal) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.name_normal)
                        )
                    )
                binding = CategoryBinding(content, overlay, image, gradientName, normalName)
            }
            4 -> {
                val view = itemView ?: return
                val permissionsText = ViewBindings.findChildViewById(view, R.id.holder_control_permissions_text) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.holder_control_permissions_text)
                        )
                    )
                val serialNumber = ViewBindings.findChildViewById(view, R.id.holder_enable_control_access_serial_number) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.holder_enable_control_access_serial_number)
                        )
                    )
                val lockScreenText = ViewBindings.findChildViewById(view, R.id.holder_lock_screen_text) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.holder_lock_screen_text)
                        )
                    )
                // The root cast comes after the lookups, so a missing child is reported before a
                // wrong root type.
                view as ConstraintLayout
                binding = ControlPermissionsBinding(permissionsText, serialNumber, lockScreenText)
            }
            5 -> {
                // Unlike the other branches, a missing cover or itemView leaves binding null
                // without throwing, and onBindPayload then does nothing for this type.
                binding = itemView?.findViewById<View>(R.id.cover) as ImageView?
            }
            else -> {
                val view = itemView ?: return
                // The root must be a MaterialCardView or the cast throws.
                view as MaterialCardView
                val loading = ViewBindings.findChildViewById(view, R.id.loding) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.loding)
                        )
                    )
                val tag = ViewBindings.findChildViewById(view, R.id.tag) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.tag)
                        )
                    )
                val thumb = ViewBindings.findChildViewById(view, R.id.thumb) as ImageView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.resources.getResourceName(R.id.thumb)
                        )
                    )
                // Slots are (loading, tag, thumb). In the else branch of onBindPayload, the first
                // slot gets the animation, the third gets the thumbnail, and the second gets the
                // ad-lock visibility.
                binding = ViewTriple(loading, tag, thumb, 9)
            }
        }
    }

    /**
     * Each branch casts payload before checking binding, so a payload of the wrong type throws
     * ClassCastException even when binding is still null.
     */
    override fun onBindPayload(position: Int, payload: Any?) {
        when (viewType3) {
            0 -> {
                payload as String
                // The text shown is six spaces followed by the payload, so "abc" becomes "
                // abc".
                val textBinding = binding as ViewTriple? ?: return
                (textBinding.third as TextView).text = "      ".plus(payload)
            }
            1 -> {
                // The guide's language rows (FirstPageFactory): label, flag and the chosen row.
                payload as app.ui2.GuideItem
                // The background switches between shape_card_select and shape_card on every bind,
                // so a recycled row never keeps the previous row's selection.
                val imageBinding = binding as CardBinding? ?: return
                (imageBinding.third as TextView).text = context.getString(payload.text)
                (imageBinding.second as ImageView).setImageResource(payload.img)
                (imageBinding.first as ConstraintLayout).background =
                    if (payload.select) ContextDrawables.getDrawable(context, R.drawable.shape_card_select)
                    else ContextDrawables.getDrawable(context, R.drawable.shape_card)
            }
            2 -> {
                payload as String
                val lockBinding = binding as ViewTriple? ?: return
                // For a payload "k", second shows "k", first shows ValueRegistry's lookup of "k"
                // and third shows the string form of values["k"].
                val payloadText = lockBinding.second as TextView
                payloadText.text = payload
                val lookupValue = ValueRegistry.getInstance().lookup(payload)
                val lookupText = lockBinding.first as TextView
                lookupText.text = lookupValue
                val storedValue = ValueRegistry.getInstance().values[payload].toString()
                val storedText = lockBinding.third as TextView
                storedText.text = storedValue
                // All three texts are made selectable, so each value can be copied from the
                // screen.
                payloadText.setTextIsSelectable(true)
                lookupText.setTextIsSelectable(true)
                storedText.setTextIsSelectable(true)
            }
            3 -> {
                payload as AIStyleMode
                val aiBinding = binding as CategoryBinding? ?: return
                // A new RoundOutlineProvider is made on each bind; with clipToOutline set, content
                // is clipped to that provider's outline.
                val round = RoundOutlineProvider(this, 2)
                val content = aiBinding.content as ConstraintLayout
                content.clipToOutline = true
                content.outlineProvider = round
                val selectTile = aiBinding.selectTile as GradientTextView
                val unSelectTitle = aiBinding.unSelectTitle as TextView
                // Exactly one title is visible. INVISIBLE rather than GONE keeps the hidden
                // title's space, so the layout does not shift when selection changes.
                if (payload.selected) {
                    selectTile.visibility = View.VISIBLE
                    unSelectTitle.visibility = View.INVISIBLE
                } else {
                    selectTile.visibility = View.INVISIBLE
                    unSelectTitle.visibility = View.VISIBLE
                }
                // selectState's selected state follows the same flag as the titles.
                aiBinding.selectState.isSelected = payload.selected
                // Both titles get the name, so a later selection change needs only visibility
                // updates.
                selectTile.text = payload.name
                unSelectTitle.text = payload.name
                (aiBinding.image as ImageView).setImageResource(payload.img)
            }
            4 -> {
                payload as ControlPermissionsItem
                val controlBinding = binding as ControlPermissionsBinding? ?: return
                (controlBinding.serialNumber as TextView).text = payload.serialNumber
                (controlBinding.title as TextView).text = payload.title
                val subTitleView = controlBinding.subTitle as TextView
                val subTitle = payload.subTitle
                // An empty subtitle is hidden with GONE so it takes no space; isEmptyText decides
                // what counts as empty.
                subTitleView.visibility = if (!isEmptyText(subTitle)) View.VISIBLE else View.GONE
                subTitleView.text = subTitle
            }
            5 -> {
                payload as GuideItem
                val cover = binding as ImageView? ?: return
                val image = payload.img
                // An img of 0 leaves the cover unchanged, so a recycled holder keeps whatever
                // image it last showed.
                if (image != 0) {
                    cover.setImageResource(image)
                }
            }
            else -> {
                payload as SourceBrief
                // Each of the three slot reads re-checks binding for null on its own; when binding
                // is null, all three are skipped.
                val loadingBinding = binding as ViewTriple?
                if (loadingBinding != null) {
                    val loadingView = loadingBinding.first as ImageView
                    // One CenterInside is applied both to static results and, through
                    // WebpDrawableTransformation, to animated WebP drawables, so the loading
                    // animation is scaled the same way.
                    val transformation = CenterInside()
                    Glide.with(loadingView)
                        .load("file:///android_asset/progress_loading.webp")
                        .optionalTransform(transformation)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                        .into(loadingView)
                }
                val thumbBinding = binding as ViewTriple?
                if (thumbBinding != null) {
                    val thumbView = thumbBinding.third as ImageView
                    val thumbUrl = payload.thumb
                    // A null, empty or "none" thumb counts as absent. The pending Glide request is
                    // cleared first, so a late load cannot replace the ic_ad_none placeholder on a
                    // reused view.
                    if (thumbUrl.isNullOrEmpty() || thumbUrl == "none") {
                        Glide.with(thumbView).clear(thumbView)
                        thumbView.setImageResource(R.drawable.ic_ad_none)
                    } else {
                        Glide.with(thumbView).asDrawable().load(thumbUrl).centerCrop()
                            .into(thumbView)
                    }
                }
                // The tag view is visible only for ad-locked items and GONE otherwise.
                val tagBinding = binding as ViewTriple?
                if (tagBinding != null) {
                    (tagBinding.second as ImageView).visibility =
                        if (payload.isAdLocked) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
