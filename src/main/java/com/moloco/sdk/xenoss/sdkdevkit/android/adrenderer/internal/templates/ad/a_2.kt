package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterHost
import app.adapter.CategoryRecommendViewHolder
import com.prisanex.app.model.SourceBrief
import content.type.ContentType

/**
 * RemoteConfigActivity's view binding (layout activity_remote_config) under the minified name the code uses;
 * built as (13, row, type) it is a recommended-category row's card click (CategoryRecommendViewHolder).
 * Built as (19, clear button, tag group) it is the search tag row's view binding (TextGroupViewHolder: b, c).
 */
class a_2 : AdapterHost {
    @JvmField val a: Any?
    @JvmField val b: Any?
    @JvmField val c: Any?

    constructor(a: ConstraintLayout, b: RecyclerView, c: Toolbar) {
        this.a = a
        this.b = b
        this.c = c
    }

    constructor(mode: Int, first: Any?, second: Any?) {
        a = mode
        b = first
        c = second
    }

    /** Kind 13: the clicked card goes to the row's loader (the page's card click) with the row's type and position. */
    override fun onItemSelected(position: Int) {
        if (a != 13) return
        val holder = b as CategoryRecommendViewHolder
        val adapter = holder.adapter
        if (adapter != null) {
            // A null item, a missing adapter or a missing loader makes the click do nothing.
            val brief = (adapter.items as ArrayList<*>)[position] as SourceBrief?
            if (brief != null) {
                holder.categoryLoader?.onItemClicked(brief, c as ContentType, holder.position)
            }
        }
    }
}
