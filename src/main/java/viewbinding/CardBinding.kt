package viewbinding

import android.view.View

/** Views of the category grid picker (layout card, GridPickerDialogFragment): [root], the dialog's [container] placed under the pager, the dimmed [overlay] that dismisses it and its [recyclerView]; [kind] tells the layout. */
class CardBinding(
    @JvmField val root: View,
    @JvmField val container: View,
    @JvmField val overlay: View,
    @JvmField val recyclerView: View,
    @JvmField val kind: Int,
)
