package adapter

import app.adapter.ItemAdapter
import com.prisanex.app.model.AIStyleMode

/** The AI style grid (GridDialog): the AI tab's style list with larger cells. */
class GridItemAdapter : ItemAdapter(88) {

    fun setItems(list: List<*>) = setData(list.filterIsInstance<AIStyleMode>())
}
