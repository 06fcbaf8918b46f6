/*
 * Supplies fragment pages to a pager through PagerAdapterBase. The pages come either from a list
 * the caller gives (kind 0) or from three GuideFragment pages built for GuideActivity (kind 1).
 */
package app.control

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui2.GuideFragment
import com.prisanex.app.activity.GuideActivity
import pager.PagerAdapterBase

/**
 * Each page receives its position, 0 through 2, under the pageIndex argument.
 */
private fun guidePages(): List<Fragment> = listOf(
    GuideFragment().apply { arguments = Bundle().apply { putInt("pageIndex", 0) } },
    GuideFragment().apply { arguments = Bundle().apply { putInt("pageIndex", 1) } },
    GuideFragment().apply { arguments = Bundle().apply { putInt("pageIndex", 2) } },
)

class GuidePagerAdapter private constructor(
    activity: FragmentActivity,
    private val kind: Int,
    private val fragments: List<Fragment>,
) : PagerAdapterBase(activity) {

    constructor(activity: FragmentActivity, fragments: List<Fragment>) :
        this(activity, kind = 0, fragments = fragments)

    constructor(guideActivity: GuideActivity) :
        this(guideActivity, kind = 1, fragments = guidePages())

    // position must be below fragments.size, or the list lookup throws IndexOutOfBoundsException.
    override fun createFragment(position: Int) = when (kind) {
        0 -> fragments[position]
        else -> fragments[position]
    }

    override fun getItemCount() = when (kind) {
        0 -> fragments.size
        else -> fragments.size
    }
}
