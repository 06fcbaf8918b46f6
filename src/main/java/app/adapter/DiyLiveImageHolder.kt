/*
 * Shows one selectable image tile. onAttached looks up the check and image views and stores them
 * in binding. onBindPayload then loads the item's image with rounded corners and copies its
 * selected flag onto a view. A null itemView at attach leaves binding null, so later binds do
 * nothing.
 */
package app.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.home.center.CenterItemHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import util.DimensionUtils
import com.prisanex.app.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.prisanex.app.model.DiyLiveImageMode

class DiyLiveImageHolder(type: Int) : CenterItemHolder(type) {
    var binding: C0_2? = null
    override fun getLayoutId(): Int {
        return R.layout.item_diy_live_image
    }

    var imageSize = 0

    override fun onAttached() {
        val root = itemView ?: return
        root as ConstraintLayout
        // id always holds the view being looked up, so the exception names the first missing one.
        var id = R.id.image_check
        val ll = ViewBindings.findChildViewById<View>(root, id)
        if (ll != null) {
            id = R.id.img
            val img = ViewBindings.findChildViewById(root, id) as ImageView?
            if (img != null) {
                binding = C0_2(18, ll, img)
                imageSize =
                    DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 15)
                        .toInt()
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun onBindPayload(position: Int, payload: Any?) {
        // The cast runs before the binding check, so a payload of another type throws even on an
        // unattached holder.
        val item = payload as DiyLiveImageMode
        val binding = binding ?: return
        val imageView = binding.c as ImageView

        // Crop comes first, then rounding with imageSize as radius, so the corners are cut on the
        // cropped bitmap.
        Glide.with(imageView)
            .load(item.img)
            .transform(CenterCrop(), RoundedCorners(imageSize))
            .into(imageView)

        (binding.b as View).isSelected = item.selected
    }
}
