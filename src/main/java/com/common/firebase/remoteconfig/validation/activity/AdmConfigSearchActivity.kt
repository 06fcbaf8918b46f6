/*
 * Shows a searchable list of config entries. onCreate inflates the layout, checks that its
 * required views exist, wraps them in a DialogBinding and darkens the status bar. It then attaches
 * a SearchResultAdapter, gets a ConfigViewModel, reads an optional "search_key" extra and wires
 * the text, click and editor listeners. When the repository holds no configs yet, it launches a
 * wait coroutine. performSearch uses the pending searchKey to filter the adapter and then clears
 * it. onDestroy removes the handle listener that onCreate registered.
 */
package com.common.firebase.remoteconfig.validation.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import colors.ColorMath
import app.configsearch.ConfigWaitCoroutine
import app.configsearch.ListObserver
import app.configsearch.SearchClickListener
import configsearch.SearchEditor
import app.configsearch.SearchTextFlowCoroutine
import configstore.AdmConfigRepository
import databinding.DialogBinding
import insets.SystemBarAppearance
import kotlinx.coroutines.launch
import app.eldania.LayoutListener
import app.wallpaper.ui.CallbackDispatcher
import app.wallpaper.ui.ReceiverInvoker
import app.wallpaper.ui.SearchTextWatcher
import app.search.SearchResultAdapter
import utils.DateUtils
import viewmodel.ConfigViewModel
import viewmodel.ViewModelFactoryBuilder

class AdmConfigSearchActivity : AppCompatActivity() {
    lateinit var binding: DialogBinding
    lateinit var configViewModel: ConfigViewModel
    lateinit var adapter: SearchResultAdapter
    /**
     * Taken from the intent extra, or empty when absent; performSearch clears it once a search has
     * run, so later calls do nothing until it is set again.
     */
    lateinit var searchKey: String

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Bind the views; a missing one fails the way a generated view binding does
        val view = layoutInflater.inflate(R.layout.dialog_config_search, null, false)
        val rebuildQueueButton = ViewBindings.findChildViewById(view, R.id.rebuildQueueButton) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rebuildQueueButton))
        val cancelButton = ViewBindings.findChildViewById(view, R.id.cancelButton) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cancelButton))
        val clearButton = ViewBindings.findChildViewById(view, R.id.clearButton) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clearButton))
        // lowerLeftLayout and llSearchResult are only checked for presence; neither is kept in the
        // binding.
        if (ViewBindings.findChildViewById(view, R.id.lowerLeftLayout) as ConstraintLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lowerLeftLayout))
        }
        val nestedScrollView = ViewBindings.findChildViewById(view, R.id.nestedScrollView) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nestedScrollView))
        val tvSearch = ViewBindings.findChildViewById(view, R.id.tvSearch) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvSearch))
        if (ViewBindings.findChildViewById(view, R.id.llSearchResult) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.llSearchResult))
        }
        // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
        val layout = view as ConstraintLayout
        binding = DialogBinding(layout, rebuildQueueButton, cancelButton, clearButton, nestedScrollView, tvSearch)
        setContentView(layout)
        val window = window
        window.statusBarColor = Color.BLACK
        // The status bar is always black, so the icon style depends only on black's luminance as
        // ColorMath measures it; below 0.5 selects light icons.
        val light = ColorMath.luminance(Color.BLACK) < 0.5
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let {
                if (light) {
                    SystemBarAppearance.useLightIcons(it)
                } else {
                    SystemBarAppearance.useDarkIcons(it)
                }
            }
        } else {
            // Before API 30 the deprecated flag is used instead: 0 keeps light icons and
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark ones.
            @Suppress("DEPRECATION", "InlinedApi")
            window.decorView.systemUiVisibility = if (light) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Set only if still null, so a context stored earlier is kept.
        if (DateUtils.appContext == null) {
            DateUtils.appContext = applicationContext
        }

        adapter = SearchResultAdapter(CallbackDispatcher(this, 29))
        binding.nestedScrollView.layoutManager = LinearLayoutManager(this)
        binding.nestedScrollView.adapter = adapter
        // Scoped to this activity's viewModelStore, so the same ConfigViewModel survives
        // configuration changes.
        configViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelFactoryBuilder(0),
            defaultViewModelCreationExtras
        )[ConfigViewModel::class]

        searchKey = intent.getStringExtra("search_key") ?: ""

        lifecycleScope.launch(block = SearchTextFlowCoroutine(this, null))

        binding.tvSearch.addTextChangedListener(SearchTextWatcher(this, 2))

        binding.cancelButton.setOnClickListener(SearchClickListener(this, 0))

        // 鍵盤上的搜尋按鈕
        binding.tvSearch.setOnEditorActionListener(SearchEditor())

        binding.clearButton.setOnClickListener(SearchClickListener(this, 1))
        binding.rebuildQueueButton.setOnClickListener(SearchClickListener(this, 2))

        // Registered with this activity as key; onDestroy must remove it with the same key.
        configViewModel.configHandle.addHandleListener(this, ListObserver(this))
        //沒有 config 就等
        if ((AdmConfigRepository.configs.currentValue() as Collection<*>?).isNullOrEmpty())
            lifecycleScope.launch(block = ConfigWaitCoroutine(this, null))

        val invoker = ReceiverInvoker(this, 28)
        val content = findViewById<View>(android.R.id.content)
        val flag = kotlin.jvm.internal.E_2()
        content.viewTreeObserver
            .addOnGlobalLayoutListener(LayoutListener(content, flag, invoker, 1))

        // A non-empty search key pre-fills the field and shows the cancel button; otherwise the
        // button is hidden.
        if(searchKey.isNotEmpty()){
            binding.tvSearch.setText(searchKey)
            binding.cancelButton.visibility = View.VISIBLE
        }else binding.cancelButton.visibility = View.GONE
    }

    fun performSearch() {
        // Runs only while a pending searchKey exists. For example, with searchKey "abc" and an
        // empty field, the field becomes "abc", the key is cleared and the adapter is filtered by
        // "abc".
        if(searchKey.isNotEmpty()){
            // Text already in the field wins; searchKey fills the field only when it is null or
            // empty.
            if(binding.tvSearch.text == null || binding.tvSearch.text.isEmpty()){
                binding.tvSearch.setText(searchKey)
            }
            searchKey = ""
            val query = binding.tvSearch.text.toString().trim()
            // The query is trimmed before filtering; filter returns the number of matches, and 0
            // shows a toast.
            val count = adapter.filter(query)
            if (count == 0) Toast.makeText(this, "no items be found", Toast.LENGTH_SHORT).show()
            val imm =
                binding.tvSearch.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding the keyboard and clearing focus ends editing after each search.
            imm.hideSoftInputFromWindow(binding.tvSearch.windowToken, 0)
            binding.tvSearch.clearFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addHandleListener call in onCreate, so the destroyed activity is not left
        // registered with the view model.
        configViewModel.configHandle.removeHandleListener(this)
    }
}
