/*
 * Holds one category tab. It keeps the title text view for binding and, once at creation, resizes
 * the cl_item container to full width and wrapped height with dp-based margins.
 */
package app.adapter

import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.G_2
import androidx.recyclerview.widget.J0_2
import com.prisanex.app.R

class CategoryTabHolder(adapter: CategoryTabAdapter, item: View, language: String) : J0_2(item) {

    val titleView: AppCompatTextView

    init {
        titleView = item.findViewById<AppCompatTextView>(R.id.text)
        val clItem = item.findViewById<ConstraintLayout>(R.id.cl_item)
        clItem?.let {
            val config = it.layoutParams as G_2?
            config?.apply {
                // Margins are 5 dp, 0, 5 dp and 14 dp, each converted to pixels with the
                // activity's display density and truncated; at density 2.625, 5 dp gives 13 px and
                // 14 dp gives 36 px.
                setMargins(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        adapter.activity.resources.displayMetrics
                    ).toInt(),
                    0,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        adapter.activity.resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        adapter.activity.resources.displayMetrics
                    ).toInt(),
                )
                width = G_2.MATCH_PARENT
                height = G_2.WRAP_CONTENT
            }
            // Assigning the params back is what makes the changes apply.
            it.layoutParams = config
        }
    }
}
