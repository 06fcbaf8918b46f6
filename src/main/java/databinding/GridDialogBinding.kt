package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of the style grid dialog (GridDialog, layout dialog_grid). */
class GridDialogBinding(val root: ConstraintLayout, val close: ImageView, val recyclerView: RecyclerView)
