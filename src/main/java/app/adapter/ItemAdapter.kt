package app.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.model.AIStyleMode

/**
 * The AI tab's list of image styles (DependencyFactory kinds 0 and 12): each row shows the style's
 * picture and name, the selected one highlighted; a tap reports the row's position to [onItemClick].
 * [cellDp] is a cell's width in dp.
 */
open class ItemAdapter(private val cellDp: Int = 72) : RecyclerView.Adapter<ItemAdapter.StyleHolder>() {

    var onItemClick: ((Int) -> Unit)? = null
    private var styles: List<AIStyleMode> = emptyList()

    class StyleHolder(val root: LinearLayout, val image: ImageView, val name: TextView) :
        RecyclerView.ViewHolder(root)

    fun setData(styles: List<AIStyleMode>) {
        this.styles = styles.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = styles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleHolder {
        val context = parent.context
        val size = (cellDp * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(image, LinearLayout.LayoutParams(size, size))
        val name = TextView(context).apply { gravity = Gravity.CENTER }
        root.addView(name, LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT))
        return StyleHolder(root, image, name)
    }

    override fun onBindViewHolder(holder: StyleHolder, position: Int) {
        val style = styles[position]
        holder.image.setImageResource(style.img)
        holder.name.text = style.name
        holder.root.isSelected = style.selected
        holder.root.alpha = if (style.selected) 1f else 0.6f
        holder.root.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }
}

/** The name the AI tab declares its style adapter by. */
typealias StyleAdapter = ItemAdapter
