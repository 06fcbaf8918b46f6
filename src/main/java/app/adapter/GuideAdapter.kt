/*
 * Chooses row holders for guide lists. The activity constructor gives mode 0, where each item's
 * GuideItemType picks the holder. The ContentType constructor gives mode 1, where every row uses
 * ItemBinder(6) and the base view type.
 */
package app.adapter

import androidx.fragment.app.FragmentActivity
import app.home.center.CenterItemHolder
import app.ui.adapter.BaseItemAdapter
import app.ui2.ItemBinder
import content.type.ContentType

class GuideAdapter : BaseItemAdapter<GuideItem, CenterItemHolder> {

    //类型
    val type: Int

    /**
     * Neither constructor keeps its argument; only the mode is stored.
     */
    constructor(activity: FragmentActivity) {
        this.type = 0
    }

    constructor(type: ContentType) {
        this.type = 1
    }

    override fun getDelegate(viewType: Int): CenterItemHolder {
        when (type) {
            0 -> {
                when (viewType) {
                    GuideItemType.TITLE.ordinal -> {
                        return GuideViewHolder()
                    }
                    // Image rows use ItemBinder(5); titles and any other type fall back to
                    // GuideViewHolder in title mode.
                    GuideItemType.IMG.ordinal -> {
                        return ItemBinder(5)
                    }
                    else -> {
                        return GuideViewHolder()
                    }
                }
            }
            else -> {
                return ItemBinder(6)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (type) {
            0 -> items[position].type.ordinal
            else -> super.getItemViewType(position)
        }
    }
}
