/*
 * Shows a group of tags with a clear icon. onAttached finds the clear ImageView and the
 * MultipleTextViewGroup and builds adapter from them. Each bind reads those views back through
 * adapter.c and adapter.b, then styles and sizes the tag group, hands it tagList and sets the
 * click listeners. If onAttached returned early on a null itemView, adapter stays null and binding
 * changes nothing.
 */
package app.adapter

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.action.ControllerAction
import app.controller.ControllerCallbacks
import app.document.DocumentView
import app.home.center.CenterItemHolder
import app.listener.HolderClickListener
import app.message.MessagingAction
import app.util.DimensionUtils

import com.prisanex.app.R
import com.prisanex.app.model.SourceGroup
import com.prisanex.app.view.MultipleTextViewGroup

class TextGroupViewHolder(
    val listener: ControllerCallbacks,
    val hideHistory: ControllerAction
) : CenterItemHolder(1) {

    var adapter: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2? = null
    /**
     * Read only while binding, so assigning a new list takes effect on the next bind.
     */
    var tagList: List<Any?>? = null

    override fun getLayoutId(): Int = R.layout.item_text_group

    override fun onAttached() {
        val view = itemView ?: return
        initHeaderItem(view)
    }

    override fun onBindPayload(pos: Int, rawData: Any?) {
        // The payload must be a SourceGroup or this cast throws; the tags themselves come from
        // tagList.
        when (val data = rawData as SourceGroup) {
            else -> data
        }.run {
            bindHeaderItem(this)
        }
    }

    // ------------- initialization ---------------

    private fun initHeaderItem(view: View) {
        // missingId lets the exception name the first absent view, checking clear_iv before
        // tag_group.
        var missingId = R.id.clear_iv
        val clearView = ViewBindings.findChildViewById(view, R.id.clear_iv) as ImageView?
        if (clearView != null) {
            missingId = R.id.tag_group
            val tagGroup = ViewBindings.findChildViewById(view, R.id.tag_group) as MultipleTextViewGroup?
            if (tagGroup != null) {
                view as ConstraintLayout
                // bindHeaderItem later reads the tag group back from c and the clear icon from b.
                adapter = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2(
                    19, clearView, tagGroup
                )
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    // ---------- bind content ------------

    private fun bindHeaderItem(data: SourceGroup) {
        (adapter?.c as MultipleTextViewGroup?)?.run {
            setWdStyle(DocumentView.STYLE3)
        }
        (adapter?.c as MultipleTextViewGroup?)?.run {
            // 28f here and 24f below go through DimensionUtils.dpToPx and are truncated to whole
            // pixels.
            setExpandWidth(DimensionUtils.dpToPx(this@TextGroupViewHolder.context, 1, 28f).toInt())
        }
        (adapter?.c as MultipleTextViewGroup?)?.run {
            setExpandHeight(DimensionUtils.dpToPx(this@TextGroupViewHolder.context, 1, 24f).toInt())
        }
        (adapter?.c as MultipleTextViewGroup?)?.run {
            // Assigned before refresh so that the refresh uses this list.
            textList = this@TextGroupViewHolder.tagList
        }
        (adapter?.c as MultipleTextViewGroup?)?.refresh()
        (adapter?.c as MultipleTextViewGroup?)?.run {
            setOnMultipleTVItemClickListener(MessagingAction(this@TextGroupViewHolder, 17))
        }
        (adapter?.b as ImageView?)?.setOnClickListener(HolderClickListener(this, 11))
    }
}
