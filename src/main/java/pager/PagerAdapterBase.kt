package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Base of the app's ViewPager2 page adapters: fragment pages hosted by an activity. */
abstract class PagerAdapterBase(activity: FragmentActivity) : FragmentStateAdapter(activity)
