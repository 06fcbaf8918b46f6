package app.wallpaper.ui

import kotlinx.coroutines.CoroutineScope

/** Builds the coroutine body that loads [list] into [fragment]. */
fun updateList(fragment: SourceListFragment, list: ArrayList<Any>): suspend CoroutineScope.() -> Unit = {
    fragment.loadSources(list)
}
