package app.bridge2

import app.adapter.AdapterHost
import app.wallpaper.ui.DialogAction
import app.wallpaper.ui.SourceListFragment
import com.prisanex.app.R

/**
 * The my-wallpapers page's row host: in delete mode a tap (the adapter has already toggled the
 * row) refreshes the delete button, enabled with at least one row selected and labelled with the
 * count, as the my-controls page does.
 */
class ObjectDelegate(private val fragment: SourceListFragment) : AdapterHost {
    override fun onItemSelected(position: Int) {
        if (fragment.dialogState != DialogAction.DELETE) return
        val count = fragment.getSelectedKeys()?.size ?: 0
        fragment.binding.actionButton.isEnabled = count > 0
        fragment.binding.actionButton.text = fragment.getString(R.string.template_delete_wallpapers_ok, count)
    }
}
