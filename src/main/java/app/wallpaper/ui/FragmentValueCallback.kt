package app.wallpaper.ui

import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment

/**
 * Callbacks that store a value on the bound [fragment] and refresh its UI; [kind]
 * selects which field/ view the value (a checked Boolean for kinds 0 and 1, otherwise
 * a nullable boxed number) maps to.
 */
class FragmentValueCallback(
    val fragment: AiFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(v: Any?) {
        when (kind) {
            // vip is set before the refresh calls so that both of them see the new value.
            0 -> {
                fragment.vip = v as Boolean
                fragment.onLoadFinished()
                fragment.updateFreeBadge()
            }

            1 -> {
                val first = v as Boolean
                // true selects the first end drawable. The start drawable never changes, and top
                // and bottom stay empty (0).
                val icon = if (first) {
                    R.drawable.ic_coins_arrow_vip
                } else {
                    R.drawable.ic_coins_arrow_open
                }
                fragment.binding.countView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_wallpaper_coin,
                    0,
                    icon,
                    0,
                )
            }

            else -> {
                // null is treated as 0 for both the stored count and the label, so a null value
                // shows "0".
                val value = v as Int?
                fragment.requestCount = value ?: 0
                fragment.binding.countView.setText((value ?: 0).toString())
            }
        }
    }
}
