package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

import app.adapter.AdapterHost
import app.adapter.SourceGroupViewHolder
import com.prisanex.app.model.SourceBrief
import content.type.ContentType

/**
 * A view binding the app's code holds under this minified name (several layouts merged into one
 * class): [a] the root view, [b] and [c] the two child views the screen keeps, [d] which layout
 * (16: the AI statement screen, root / back button / list; 17: the search screen).
 * Built as (12, row, type) it is a search result row's card click (SourceGroupViewHolder): [a] the row, [b] its
 * ContentType.
 */
class c_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Int) : AdapterHost {

    constructor(variant: Int, primary: Any?, secondary: Any?) : this(primary, secondary, null, variant)

    /** Kind 12: the clicked card goes to the row's loader (the page's card click) with the row's type and position. */
    override fun onItemSelected(position: Int) {
        if (d != 12) return
        val holder = a as SourceGroupViewHolder
        val adapter = holder.adapter
        if (adapter != null) {
            // The position must be inside the item list; a null entry is ignored.
            val brief = (adapter.items as ArrayList<*>)[position] as SourceBrief?
            if (brief != null) {
                holder.groupLoader?.onItemClicked(brief, b as ContentType, holder.position)
            }
        }
    }
}
