package adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.model.AIStyleMode

/**
 * The AI style grid (GridDialog): each cell shows a style's picture and name, the selected one
 * highlighted; a tap reports the cell's position to [onItemClick].
 */
class GridItemAdapter : RecyclerView.Adapter<GridItemAdapter.Holder>() {

    var onItemClick: ((Int) -> Unit)? = null
    private var items: List<AIStyleMode> = emptyList()

    class Holder(val root: LinearLayout, val image: ImageView, val name: TextView) : RecyclerView.ViewHolder(root)

    fun setItems(list: List<*>) {
        items = list.filterIsInstance<AIStyleMode>()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val size = (88 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(image, LinearLayout.LayoutParams(size, size))
        val name = TextView(context).apply { gravity = Gravity.CENTER }
        root.addView(name, LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT))
        return Holder(root, image, name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val style = items[position]
        holder.image.setImageResource(style.img)
        holder.name.text = style.name
        holder.root.isSelected = style.selected
        holder.root.alpha = if (style.selected) 1f else 0.6f
        holder.root.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }
}
