package app.ui.adapter

import android.view.View
import app.adapter.AdapterHost
import app.home.center.CenterItemHolder

/**
 * A row click of a [BaseItemAdapter]: the adapter handles the selection first, then the host (when
 * one is set) is told the position.
 */
class HolderClickListener(
    @JvmField val holder: CenterItemHolder?,
    @JvmField val adapter: BaseItemAdapter<*, *>,
    @JvmField val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onSectionSelected(position)
        (adapter.host as AdapterHost?)?.onItemSelected(position)
    }
}
