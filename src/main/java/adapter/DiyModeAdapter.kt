package adapter

import app.adapter.DiyLiveImageHolder
import app.ui.adapter.BaseItemAdapter
import com.prisanex.app.model.DiyLiveImageMode
import itemclick.ModeItemClickListener

/** The DIY editor's row of replaceable images (one [DiyLiveImageHolder] per custom block). */
class DiyModeAdapter : BaseItemAdapter<DiyLiveImageMode, DiyLiveImageHolder>() {
    var onItemClickListener: ModeItemClickListener? = null

    override fun getDelegate(viewType: Int): DiyLiveImageHolder = DiyLiveImageHolder(viewType)

    override fun onSectionSelected(position: Int) {
        onItemClickListener?.onItemClick(position)
    }
}
