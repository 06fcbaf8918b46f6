/*
 * Callable observer that applies a value to the fragment according to kind. Kind 0 sets the
 * ad-hidden flag and refreshes ad visibility, kind 1 writes a count on the lock view, and any
 * other kind swaps the lock's end drawable.
 */
package app.wallpaper.ui

import com.prisanex.app.R

class StateObserver(
    val fragment: BasePagerFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                fragment.isAdHidden = value as Boolean
                fragment.updateAdVisibility()
            }
            1 -> {
                // A null count is shown as 0.
                val count = (value as Int?) ?: 0
                fragment.binding.lock.text = count.toString()
            }
            else -> {
                // Non-null cast, so a null value here throws.
                val hasLock = value as Boolean
                val endDrawable = if (hasLock) R.drawable.ic_vip_crown else R.drawable.ic_vip_close
                fragment.binding.lock.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.bg_lock_default,
                    0, endDrawable, 0
                )
            }
        }
    }
}
