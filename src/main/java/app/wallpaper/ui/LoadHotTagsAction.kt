/*
 * Loads the search page's hot tags through the fragment's repository and shows them. On success it
 * stores the themes and the filtered categories, marks each category's resources with lock states
 * read from the lock-state table, shuffles the themes, then on the main thread fills the adapter
 * with them and the saved search keys. Any other response only updates the page's loaded state.
 * Only the UI steps are switched to the main thread; the repository call and the table read run on
 * the caller's dispatcher.
 */
package app.wallpaper.ui

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.data.AppComponent
import app.source.SearchRepository
import content.type.ApiSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SearchFragment.loadHotTags(activity: FragmentActivity) {
    // If repository is not a SearchRepository, the response is null and takes the else branch.
    val response = (repository as? SearchRepository)?.getHotTag()
    when (response) {
        is ApiSuccess -> {
            val hotTags = response.data
            themes = hotTags.list
            searchResults =
                filterOutIconWidgetTheme(hotTags.categories)

            // Read once and shared by every category, so all lists are checked against the same
            // lock snapshot.
            val resourceLockState =
                AppComponent.getInstance().lockStateDao().getAll()

            searchResults?.forEach { category ->
                applyAdLockStates(
                    category.resourceList,
                    resourceLockState
                )
            }
            // Reshuffled on every load, so theme order differs between loads; lock states are only
            // applied to searchResults.
            themes = themes?.shuffled()

            withContext(Dispatchers.Main) {
                // saved search keys are stored comma-separated
                val prefs = activity.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
                val searchKey = prefs.getString("PREF_KEY_SEARCH_KEY", "")
                // For example "cat,dog" gives ["cat", "dog"], "cat" gives ["cat"], and an empty or
                // null value gives an empty list.
                val searchKeys: List<String> = when {
                    searchKey == "" -> ArrayList()
                    searchKey != null -> searchKey.split(",").toMutableList()
                    else -> ArrayList()
                }
                // Only the themes, search keys and categories slots are filled; the other three
                // are passed as null.
                adapter.update(
                    null,
                    null,
                    themes,
                    searchKeys,
                    null,
                    searchResults
                )

                // Runs after the adapter update, so the loaded state covers the filled list.
                applyLoadedState(response)
            }

        }

        else -> {
            withContext(Dispatchers.Main) {
                // The failure shows the page's empty view (with its retry button).
                applyLoadedState(response)
                /* A shimmer / lottie loading layout this page does not have (its loading image is hidden above):
                binding.apply {
                    shimmerLayout.isEnabled = false
                    loadingView.layout.isVisible = true
                    errorView.isVisible = true
                    loadingView.lottieView.isVisible = true
                    loadingView.progress.isVisible = false
                    loadingView.main.setBackgroundColor(Color.parseColor("#353535"))
                }
                */
            }

        }
    }
}
