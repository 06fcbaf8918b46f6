/*
 * Holds the views of one search result row and attaches its click and tap listeners once, when the
 * holder is built. The adapter passed in is kept, so those listeners and the adapter's binder can
 * reach its data. copyToClipboard puts a labelled plain-text clip on the system clipboard.
 */
package app.search

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.common.firebase.remoteconfig.validation.customview.ClickableHorizontalScrollView
import app.wallpaper.ui.ClickActionListener
import app.wallpaper.ui.ClickHandler
import taps.ViewTapListener

class ResultViewHolder(
    val adapter: SearchResultAdapter,
    view: View,
) : RecyclerView.ViewHolder(view) {
    /**
     * Each lookup is assigned to a non-null type, so building the holder fails if the inflated
     * layout lacks that id.
     */
    val titleView: TextView = view.findViewById(2131363553)
    val valueView: TextView = view.findViewById(2131363551)
    val labelView: TextView = view.findViewById(2131363554)

    /**
     * SearchResultAdapter's binder shows or hides detailsPanel and rotates expandIcon depending on
     * whether the row's key is in the adapter's data set.
     */
    val expandIcon: ImageView = view.findViewById(2131362105)
    val detailsPanel: LinearLayout = view.findViewById(2131362793)

    init {
        val swipeLabel: ClickableHorizontalScrollView = view.findViewById(2131362814)
        val swipeValue: ClickableHorizontalScrollView = view.findViewById(2131362369)

        val copyTitleButton: TextView = view.findViewById(2131362778)
        val copyLabelButton: TextView = view.findViewById(2131362815)
        val copyValueButton: TextView = view.findViewById(2131362370)

        itemView.setOnClickListener(ClickHandler(13, this, adapter))

        expandIcon.setOnClickListener(ClickActionListener(1, view, this, adapter))

        swipeLabel.setOnSingleTapListener(ItemTapListener(view))

        swipeValue.setOnSingleTapListener(ViewTapListener(view, 27))

        // The three copy listeners share this holder and differ only by the index passed to each,
        // 0, 1 or 2.
        copyTitleButton.setOnClickListener(CopyClickListener(this, 0))

        copyLabelButton.setOnClickListener(CopyClickListener(this, 1))

        copyValueButton.setOnClickListener(CopyClickListener(this, 2))
    }

    fun copyToClipboard(label: String, value: String) {
        val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, value)
        clipboard.setPrimaryClip(clip)
        // The toast appears only up to S_V2, because later Android releases show their own
        // confirmation when an app copies to the clipboard.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(itemView.context, "Copied $label", Toast.LENGTH_SHORT).show()
        }
    }
}
