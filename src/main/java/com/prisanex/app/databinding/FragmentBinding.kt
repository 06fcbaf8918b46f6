package com.prisanex.app.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.R
import com.prisanex.app.view.ListNoDataView

/**
 * Views of a my-wallpapers page (BaseBindingFragment, layout fragment_my_list): the grid, the
 * empty view, the loading image and the delete button. The pages name the same views in several
 * ways; the getters below are those names.
 */
class FragmentBinding(
    @JvmField val root: FrameLayout,
    @JvmField val recycler: RecyclerView,
    @JvmField val noData: ListNoDataView,
    @JvmField val loadingImage: ImageView,
    @JvmField val button: Button,
) {
    @JvmField val recyclerView: RecyclerView = recycler
    val emptyView: ListNoDataView get() = noData
    @JvmField val noDataView: ListNoDataView = noData
    @JvmField val loadingView: ImageView = loadingImage
    val actionButton: Button get() = button
    val deleteButton: Button get() = button

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBinding {
            val root = inflater.inflate(R.layout.fragment_my_list, null, false) as FrameLayout
            return FragmentBinding(
                root,
                root.findViewById(R.id.my_list_recycler),
                root.findViewById(R.id.my_list_no_data),
                root.findViewById(R.id.my_list_loading),
                root.findViewById(R.id.my_list_delete),
            )
        }
    }
}
