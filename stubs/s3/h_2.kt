// Stands for androidx.viewpager2's ViewPager2.OnPageChangeCallback under the minified name the code
// extends (s3.h_2): a = onPageScrollStateChanged, b = onPageScrolled, c = onPageSelected.
package s3

import androidx.viewpager2.widget.ViewPager2

abstract class h_2 : ViewPager2.OnPageChangeCallback() {
    open fun a(state: Int) {}

    open fun b(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    open fun c(position: Int) {}

    final override fun onPageScrollStateChanged(state: Int) = a(state)

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        b(position, positionOffset, positionOffsetPixels)

    final override fun onPageSelected(position: Int) = c(position)
}
