/*
 * Bottom-sheet dialog that lists dataList in a grid. inflateContent runs from the BaseDialog
 * constructor. It looks up the close button, recycler view and title in dialog_grid and throws
 * NullPointerException naming any view that is missing. onCreate, which runs later, wires up the
 * close button, the grid layout, the spacing and the adapter. The adapter's item clicks go to a
 * DialogAction built with this dialog and 15.
 */
package app.dialog

import action.DialogAction
import adapter.GridItemAdapter
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prisanex.app.R
import databinding.GridDialogBinding
import decoration.SpacingDecoration
import selection.SelectionListener
import units.Dimensions
import java.util.ArrayList

class GridDialog(
    context: Context,
    val dataList: ArrayList<*>,
    val listener: SelectionListener?
) : BaseDialog(context) {

    lateinit var _binding: GridDialogBinding
    val binding: GridDialogBinding get() = _binding

    val adapterLazy = com.bumptech.glide.c_2.J { GridItemAdapter() }

    override fun inflateContent(context: Context) {
        val root = layoutInflater.inflate(R.layout.dialog_grid, null, false)
        val closeBtn = ViewBindings.findChildViewById(root, R.id.close_button) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.close_button))
            )
        val recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.recycler_view))
            )
        // The title is only checked for presence and is not kept in the binding.
        ViewBindings.findChildViewById(root, R.id.install_title) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.install_title))
            )

        // The root must be a ConstraintLayout, or this cast throws.
        this._binding = GridDialogBinding(root as ConstraintLayout, closeBtn, recyclerView)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.close.setOnClickListener {
            dismiss()
        }

        // Three columns, so seven items, for example, fill rows of 3, 3 and 1.
        val layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.layoutManager = layoutManager

        // toInt truncates the converted value toward zero.
        val spacing = Dimensions.convert(context, 1, 8).toInt()
        // The same pixel spacing is passed for both of the first two arguments.
        binding.recyclerView.addItemDecoration(SpacingDecoration(spacing, spacing, 2))

        binding.recyclerView.adapter = adapterLazy.value
        // Items are set after the adapter is attached, so the list fills from dataList when
        // onCreate runs.
        adapterLazy.value.setItems(dataList)
        adapterLazy.value.onItemClick = DialogAction(this, 15)
    }
}
