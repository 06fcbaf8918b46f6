package com.prisanex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.adapter.CategoryPagerAdapter
import app.wallpaper.ui.ClickActionListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.R

/**
 * The category strip above a category pager: one scrollable tab per page of the pager (titled with
 * the category's name) and a grid button that opens the category picker (ClickActionListener kind 8).
 */
class NavigatePagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val tabs = TabLayout(context)
    private val gridButton = ImageView(context)
    var pager: ViewPager2? = null
        private set
    private var mediator: TabLayoutMediator? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        tabs.tabMode = TabLayout.MODE_SCROLLABLE
        addView(tabs, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val size = (40 * resources.displayMetrics.density).toInt()
        gridButton.setImageResource(R.drawable.ic_navigate_grid)
        gridButton.contentDescription = context.getString(R.string.navigate_all_categories)
        gridButton.setOnClickListener(ClickActionListener(8, context, this))
        addView(gridButton, LayoutParams(size, size))
    }

    /** Ties the tabs to [pager]; titles come from its CategoryPagerAdapter. */
    fun setPager(pager: ViewPager2) {
        this.pager = pager
        mediator?.detach()
        mediator = TabLayoutMediator(tabs, pager) { tab, position ->
            tab.text = (pager.adapter as? CategoryPagerAdapter)?.getCategoryName(position) ?: ""
        }.also { it.attach() }
    }
}
