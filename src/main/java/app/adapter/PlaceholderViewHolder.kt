/*
 * Shows a placeholder row in one of two layouts chosen by viewType4: 0 selects item_placholder_1
 * and any other value selects item_placholder_2. Only the first layout has its views checked on
 * attach. Binding requires the payload to be a SourceGroup whichever layout is used.
 */
package app.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.home.center.CenterItemHolder

import com.prisanex.app.R
import com.prisanex.app.model.SourceGroup

class PlaceholderViewHolder(
    val viewType4: Int
) : CenterItemHolder(1) {

    override fun onAttached() {
        when (viewType4) {
            // Other view types skip the view checks entirely.
            0 -> initPlaceholderItem1(itemView)
            else -> Unit
        }
    }

    override fun getLayoutId(): Int = when (viewType4) {
        0 -> R.layout.item_placholder_1
        else -> R.layout.item_placholder_2
    }

    override fun onBindPayload(pos: Int, rawData: Any) {
        when (viewType4) {
            0 -> {
                // A payload of any other type makes this cast throw.
                when (val data = rawData as SourceGroup) {
                    else -> data
                }.let {
                    bindPlaceholderItem1(it)
                }
            }

            else -> {
                when (val data = rawData as SourceGroup) {
                    else -> data
                }.let {
                    bindPlaceholderItem2(it)
                }
            }
        }
    }

    // ------------- initialization ----------------

    private fun initPlaceholderItem1(view: View?) {
        val rootView = view ?: return
        // missingId tracks the current lookup so the exception names the first missing button,
        // btn_1 before btn_2.
        var missingId = R.id.btn_1
        if ((ViewBindings.findChildViewById(rootView, R.id.btn_1) as TextView?) != null) {
            missingId = R.id.btn_2
            if ((ViewBindings.findChildViewById(rootView, R.id.btn_2) as TextView?) != null) {
                // Even with both buttons found, the root must be a ConstraintLayout or this cast
                // throws.
                rootView as ConstraintLayout
                return
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    // ----------- bind content -------------

    private fun bindPlaceholderItem1(data: SourceGroup) {}

    private fun bindPlaceholderItem2(data: SourceGroup) {}

    private fun reset() {

    }
}
