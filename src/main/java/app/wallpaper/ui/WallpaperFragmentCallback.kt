/*
 * Mode 0 handles a link jump target. When the target's type matches the shown tab, the pager moves
 * to the target's category and the target is cleared. When the type does not match, the other tab
 * is clicked and the target stays pending, and loadWallpapers replays it once that type's
 * categories arrive. The other modes update the banner, the coin count and the VIP icon.
 */
package app.wallpaper.ui

import events.JumpTargetBus
import app.ads.DeepLinkManager
import com.prisanex.app.R
import com.prisanex.app.fragment.WallpaperFragment
import com.prisanex.app.model.JumpTargetData
import content.type.ContentType

// Observer callbacks of the wallpaper page; mode selects which value is handled.
class WallpaperFragmentCallback(
    val fragment: WallpaperFragment,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val target = value as JumpTargetData?
                val categories = fragment.list
                // Targets of any other type, or targets that arrive before categories are loaded,
                // are ignored and left pending.
                if (target != null && (target.type == "wallpaper" || target.type == "live") &&
                    !categories.isNullOrEmpty()) {
                    val type = target.type
                    // Example: on the still tab with a target of type "live", expected is
                    // "wallpaper", so the code takes the else branch and clicks liveTab.
                    val expected = if (fragment.currentType == ContentType.STILL_WALLPAPER) "wallpaper" else "live"
                    if (type == expected) {
                        val matchedCategory = categories.find { it.key == target.categoryKey }
                        if (matchedCategory != null) {
                            val index = categories.indexOf(matchedCategory)
                            if (index != -1) {
                                // The page switch is posted to the pager's queue, not run at once,
                                // so it runs after the pager handles the work already queued.
                                fragment.binding.pager.post(PageSwitchRunnable(fragment, index, 0))
                            }
                        }
                        // The jump target has been handled, so it is cleared
                        DeepLinkManager.pendingJumpTarget = null
                        JumpTargetBus.events.publish(null)
                    } else {
                        // Switch to the matching content type tab first
                        if (type == "wallpaper") {
                            fragment.binding.stillTab.performClick()
                        } else if (type == "live") {
                            fragment.binding.liveTab.performClick()
                        }
                    }
                }
            }
            1 -> {
                val hidden = value as Boolean
                fragment.hidden = hidden
                fragment.updateBannerVisibility()
            }
            2 -> {
                // A null coin value is shown as "0".
                val coins = value as Int?
                fragment.binding.coinsView.text = (coins ?: 0).toString()
            }
            else -> {
                val vip = value as Boolean
                val iconRes = if (vip) R.drawable.vip_header else R.drawable.vip_normal
                // The coins icon goes at the start and the VIP state icon at the end; 0 means no
                // drawable on top or bottom.
                fragment.binding.coinsView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.coins_header, 0, iconRes, 0
                )
            }
        }
        return
    }
}
