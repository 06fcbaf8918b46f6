/*
 * Runs a search screen: a text field with a clear button, a back button, a loading image, an empty
 * view and one list fed by SearchAdapter. onCreate obtains the SearchRepository, onCreateView
 * builds the binding, and onViewCreated wires the listeners and calls refreshContent.
 * refreshContent either fills the adapter from cached themes, results and saved history, or shows
 * loading and starts loadHotTags off the main thread. Submitting a query saves it to history, then
 * either opens MainActivity for a matched category or starts searchLoadTask. applyLoadedState and
 * applyResultState reset the views afterwards, and a Room-backed observer reapplies ad lock states
 * whenever the unlock table changes.
 */
package app.wallpaper.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.RemoteConfigManager
import app.adapter.SearchAdapter
import app.control.ConfirmDialogFragment
import app.core.AppComponent
import com.bumptech.glide.load.resource.bitmap.CenterInside
import query.UnlockStatusQuery
import app.bridge.DelegatingHandler
import app.home.center.SpacingItemDecoration
import app.media.AdTracker
import app.media2.MultiRoleHolder
import app.prefs.PrefsHelper
import app.reward.RewardAdUnlockStatusEntity
import app.source.BaseViewModel
import app.source.CategoryViewModelFactory
import app.source.SearchRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.model.CategoryRecommend
import com.prisanex.app.model.HotTag
import com.prisanex.app.model.SourceBrief
import com.prisanex.app.view.ListNoDataView
import com.prisanex.app.databinding.ProgressDialogBinding
import content.type.ApiResult
import content.type.ApiSuccess
import content.type.CategoryResultEmpty
import content.type.ContentCategory
import content.type.ContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchFragment : BaseBrowseFragment() {
    /**
     * The lazy delegate makes every read of adapter return the same instance; the first read
     * happens in onViewCreated.
     */
    private val adapterLazy = lazy { SearchAdapter() }
    val adapter: SearchAdapter get() = adapterLazy.value

    /**
     * refreshContent reuses the cached lists only when both themes and searchResults are non-null;
     * otherwise it reloads.
     */
    var themes: List<HotTag>? = null
    /**
     * The unlock observer reapplies lock states to each list in this map's values.
     */
    var searchHistoryMap: MutableMap<String, MutableList<SourceBrief>>? = null
    var searchResults: ArrayList<CategoryRecommend>? = null

    /**
     * True while browsing and false after a query is submitted; applyResultState calls
     * refreshContent only while it is true.
     */
    var searchIdle = true
    /**
     * onSearchSubmitted ignores a query equal to this value.
     */
    var lastSearchKey = ""
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProgressDialogBinding
    /** The search calls (hot tags, search by words); [model] stays the unlock model of the base. */
    lateinit var repository: SearchRepository

    /**
     * Exposes the same repository instance, typed as BaseViewModel.
     */
    fun repository(): BaseViewModel = repository

    /**
     * The fragment drives its own loading image through binding.loading.
     */
    override fun showLoading(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity, the method returns early and repository stays uninitialized, so any
        // later read of it throws.
        val context = activity ?: return
        val factory = CategoryViewModelFactory(context.application, 3)
        // ViewModelProvider scoped to this fragment returns the same SearchRepository across
        // configuration changes.
        val vm = ViewModelProvider(this, factory).get(SearchRepository::class.java)
        repository = vm
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the returned root is attached by the
        // container.
        val root = inflater.inflate(R.layout.fragment_search, null, false)
        // id always holds the view being looked up, so the exception names the first missing one;
        // for example, a missing clear_button leaves id at R.id.clear_button.
        var id = R.id.btn_back
        val btnBack = ViewBindings.findChildViewById<ImageView>(root, id)
        if (btnBack != null) {
            id = R.id.empty
            val empty = ViewBindings.findChildViewById<ListNoDataView>(root, id)
            if (empty != null) {
                id = R.id.clear_button
                val clearButton = ViewBindings.findChildViewById<ImageView>(root, id)
                if (clearButton != null) {
                    id = R.id.loading
                    val loading = ViewBindings.findChildViewById<ImageView>(root, id)
                    if (loading != null) {
                        id = R.id.rv_theme
                        val rvTheme = ViewBindings.findChildViewById<RecyclerView>(root, id)
                        if (rvTheme != null) {
                            id = R.id.search_input
                            val searchInput = ViewBindings.findChildViewById<EditText>(root, id)
                            if (searchInput != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws
                                // ClassCastException.
                                val layout = root as ConstraintLayout
                                binding = ProgressDialogBinding(
                                    layout,
                                    btnBack,
                                    empty,
                                    clearButton,
                                    loading,
                                    rvTheme,
                                    searchInput
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity, the listeners and refreshContent are skipped, but the unlock observer
        // below is still registered.
        val context = activity
        if (context != null) {
            // Opens MainActivity with no transition animation; this activity is not finished here.
            binding.btnBack.setOnClickListener {
                val intent = Intent(context, MainActivity::class.java)
                context.startActivity(intent)
                context.overridePendingTransition(0, 0)
            }
            binding.clearButton.setOnClickListener {
                // Emptying the text makes the watcher below hide the clear button.
                binding.searchInput.setText("")
            }
            // Accepts Done, Search, or an Enter key-down; returning true consumes the event, so an
            // Enter key-up returns false.
            binding.searchInput.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                ) {
                    // The text is trimmed, so input made only of spaces becomes empty and is
                    // rejected.
                    onSearchSubmitted(binding.searchInput.text.toString().trim())
                    true
                } else false
            }
            // Sets the initial visibility, because the watcher fires only on later changes.
            binding.clearButton.visibility = if (binding.searchInput.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.searchInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    binding.clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // A grid with span count 1; the spacing is 5dp converted to pixels, for example 10 px
            // at density 2.0.
            binding.rvTheme.layoutManager = GridLayoutManager(context, 1)
            val spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                context.resources.displayMetrics
            ).toInt()
            binding.rvTheme.addItemDecoration(SpacingItemDecoration(spacing, spacing, 2))
            binding.rvTheme.adapter = adapter
            // The retry button only switches the views to the loading state and issues no request
            // here.
            binding.empty.setButtonOnClickListener {
                binding.loading.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
                binding.rvTheme.visibility = View.GONE
            }
            // The handlers are attached before refreshContent feeds data to the adapter.
            adapter.clickHandler = MultiRoleHolder(1, this, context)
            adapter.adTracker = AdTracker(this, 3)
            adapter.delegatingHandler = DelegatingHandler(this)
            val transformation = CenterInside()
            // Loads an animated WebP from assets; WebpDrawableTransformation applies the same
            // CenterInside to the animated frames.
            Glide.with(this)
                .load("file:///android_asset/progress_loading.webp")
                .optionalTransform(transformation)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                .into(binding.loading)
            refreshContent()
        }
        // The Room invalidation tracker re-runs the query each time the rewardad_unlock_status
        // table changes, and the LiveData emits the new list.
        val unlockObs = AppComponent.getInstance().getDataSource().database.invalidationTracker
            .createLiveData(arrayOf("rewardad_unlock_status"), UnlockStatusQuery<RewardAdUnlockStatusEntity>(18) as java.util.concurrent.Callable<List<RewardAdUnlockStatusEntity>?>)
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        unlockObs.observe(viewLifecycleOwner) { state ->
            searchResults?.forEach { applyAdLockStates(it.resourceList, state) }
            searchHistoryMap?.values?.forEach { applyAdLockStates(it, state) }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDownloadProgress(position: Int) {
        // Only the item at that position is redrawn.
        adapter.notifyItemChanged(position)
    }

    fun refreshContent() {
        val ctx = activity ?: return
        // Resetting the flag lets a later applyResultState call refreshContent again.
        searchIdle = true
        val themesData = themes
        val results = searchResults
        if (themesData != null && results != null) {
            val adapter = adapter
            val prefs = ctx.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            var keyStr = prefs.getString("PREF_KEY_SEARCH_KEY", "")
            // History is stored as one comma-joined string: "cat,dog" becomes ["cat","dog"], and
            // an empty string becomes an empty list.
            var history: MutableList<String> = if (keyStr == "") arrayListOf() else {
                keyStr?.split(",")?.toMutableList() ?: arrayListOf()
            }
            // The cached path returns without changing view visibility.
            adapter.update(null, null, themesData, history, null, results)
            return
        }
        // The input stays disabled until applyLoadedState or applyResultState re-enables it.
        binding.searchInput.isEnabled = false
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rvTheme.visibility = View.GONE
        val scope = lifecycleScope
        // loadHotTags runs on the IO dispatcher, off the main thread.
        scope.launch(Dispatchers.IO) { loadHotTags(ctx) }
    }

    fun onSearchSubmitted(query: String?) {
        val context = activity ?: return
        // A null or empty query, or one equal to lastSearchKey, does nothing.
        if (query.isNullOrEmpty() || lastSearchKey == query) return
        searchIdle = false
        val sp = context.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        val keyStr = sp.getString("PREF_KEY_SEARCH_KEY", "")
        val list: MutableList<String> = if (keyStr == "") arrayListOf() else {
            keyStr?.split(",")?.toMutableList() ?: arrayListOf()
        }
        // Keep at most 50 recent search keys, the newest one last
        if (list.size >= 50) list.removeAt(0)
        // Order of steps: drop the oldest entry, remove an existing copy, then append. With 50
        // entries and the query at index 10: 49 after the first removal, 48 after removing the
        // copy at index 9, and 49 after the append.
        val idx = list.indexOf(query)
        if (idx != -1) list.removeAt(idx)
        list.add(query)
        val joined = list.joinToString(",")
        // Below API 26 the history is written through PrefsHelper; otherwise apply() writes it
        // asynchronously.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putString("ad_mediation_prefs", "PREF_KEY_SEARCH_KEY", joined)
        } else {
            val p2 = context.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            p2.edit().putString("PREF_KEY_SEARCH_KEY", joined).apply()
        }
        binding.searchInput.isEnabled = false
        // Writes the query back into the field, so a query passed in code is shown too.
        binding.searchInput.setText(query)
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rvTheme.visibility = View.GONE
        // Keywords that match a known resource type open that screen instead of searching
        run {
            val act = activity ?: return@run
            val config = RemoteConfigManager.getConfigInstance()
            // The pair's first value says whether the query matched, and its second gives the
            // category.
            val match = config.getSearchResourcesRouter(false).findMatchedResourceType(query)
            if (match.first as Boolean) {
                // Each matched category opens MainActivity with a type extra, and DIY_LIVE also
                // adds a categorykey. A null category shows a non-cancelable dialog, and any other
                // category falls through to a normal search.
                when (match.second as ContentCategory?) {
                    ContentCategory.WALLPAPER -> {
                        val it = Intent(act, MainActivity::class.java)
                        it.putExtra("type", "wallpaper")
                        act.startActivity(it)
                        act.overridePendingTransition(0, 0)
                        return@run
                    }
                    ContentCategory.CONTROL_CENTER -> {
                        val it = Intent(act, MainActivity::class.java)
                        it.putExtra("type", "control")
                        act.startActivity(it)
                        act.overridePendingTransition(0, 0)
                        return@run
                    }
                    ContentCategory.AI -> {
                        val it = Intent(act, MainActivity::class.java)
                        it.putExtra("type", "ai")
                        act.startActivity(it)
                        act.overridePendingTransition(0, 0)
                        return@run
                    }
                    ContentCategory.DIY_LIVE -> {
                        val it = Intent(act, MainActivity::class.java)
                        it.putExtra("type", "live")
                        it.putExtra("categorykey", "dX8uL1m_97")
                        act.startActivity(it)
                        act.overridePendingTransition(0, 0)
                        return@run
                    }
                    null -> {
                        val dlg = ConfirmDialogFragment()
                        dlg.isCancelable = false
                        dlg.show(childFragmentManager, "notify_update")
                        return@run
                    }
                    else -> {}
                }
            }
            val scope = lifecycleScope
            // Runs the search for this fragment and query on the IO dispatcher.
            scope.launch(Dispatchers.IO) { searchLoadTask(this@SearchFragment, query) }
            return
        }
        // Reached after routing or the dialog: re-enables the input and shows the list.
        binding.searchInput.isEnabled = true
        binding.empty.visibility = View.GONE
        binding.rvTheme.visibility = View.VISIBLE
        binding.loading.visibility = View.GONE
    }

    /**
     * ApiSuccess shows the list and CategoryResultEmpty shows the empty view; any other result,
     * null included, hides both. The loading image is always hidden.
     */
    fun applyLoadedState(state: ApiResult<*>?) {
        this.binding.searchInput.setEnabled(true)
        this.binding.rvTheme.setVisibility(if (state is ApiSuccess) View.VISIBLE else View.GONE)
        this.binding.empty.setVisibility(if (state is CategoryResultEmpty) View.VISIBLE else View.GONE)
        this.binding.loading.setVisibility(View.GONE)
    }

    /**
     * Same view handling as applyLoadedState, but it also rebuilds the browse content when no
     * search has been submitted.
     */
    fun applyResultState(state: ApiResult<*>?) {
        this.binding.searchInput.setEnabled(true)
        this.binding.empty.setVisibility(if (state is CategoryResultEmpty) View.VISIBLE else View.GONE)
        this.binding.rvTheme.setVisibility(if (state is ApiSuccess) View.VISIBLE else View.GONE)
        this.binding.loading.setVisibility(View.GONE)
        if (this.searchIdle) {
            refreshContent()
        }
    }

    /**
     * Returns a new list in the original order without ICON, WIDGET and THEME entries; null gives
     * null, and an empty list gives an empty list.
     */
    fun filterOutIconWidgetTheme(themes: List<CategoryRecommend>?): ArrayList<CategoryRecommend>? {
        if (themes == null) return null
        val result = ArrayList<CategoryRecommend>()
        for (it in themes) {
            if (it.type != ContentType.ICON.type &&
                it.type != ContentType.WIDGET.type &&
                it.type != ContentType.THEME.type
            ) {
                result.add(it)
            }
        }
        return result
    }
}
