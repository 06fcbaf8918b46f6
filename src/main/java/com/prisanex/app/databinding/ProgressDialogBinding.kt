package com.prisanex.app.databinding

import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prisanex.app.view.ListNoDataView

/** The views of the search page (layout fragment_search) that SearchFragment binds. */
class ProgressDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val btnBack: ImageView,
    @JvmField val empty: ListNoDataView,
    @JvmField val clearButton: ImageView,
    @JvmField val loading: ImageView,
    @JvmField val rvTheme: RecyclerView,
    @JvmField val searchInput: EditText,
)
