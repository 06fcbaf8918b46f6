package app.wallpaper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.AdShowHelper
import app.ads.DeepLinkManager
import app.adapter.CategoryPagerAdapter
import app.rewards.RewardsManager
import app.source.BaseRewardsViewModel
import app.source.CategoryRepository
import app.source.CategoryViewModelFactory2
import billing.BillingManager
import com.bumptech.glide.Glide
import com.facebook.applinks.a_2
import com.google.android.material.tabs.TabLayoutMediator
import com.prisanex.app.model.CategoryInfo
import com.prisanex.app.model.JumpTargetData
import content.type.ContentType
import databinding.FragmentCategoryPagerBinding
import kotlinx.coroutines.launch

/**
 * A tab that shows one page (ItemListFragment) per category of [listType]: the categories are
 * loaded from the server, a pending jump target of type [jumpKey] selects its category, the top bar
 * holds the coins chip, search and settings.
 */
abstract class BasePagerFragment : Fragment() {
    abstract val jumpKey: String

    abstract val listType: ContentType

    lateinit var binding: FragmentCategoryPagerBinding
    lateinit var model: CategoryRepository
    lateinit var pagerAdapter: CategoryPagerAdapter

    /** The categories shown, null until a load succeeded with a non-empty list. */
    var items: List<CategoryInfo>? = null

    /** The deeplink target consumed when the view was created. */
    var jumpTargetData: JumpTargetData? = null

    /** Set from the premium state: a premium user gets no coins chip. */
    var isAdHidden = false

    /** One instance, so the unregister call removes the object that was registered. */
    val pageChangeCallback: PageChangeListener = PageChangeListener(this, 0)

    /** The coins chip shows only in coins unlock mode while not hidden. */
    fun updateAdVisibility() {
        binding.lock.visibility =
            if (AdShowHelper.getConfigInstance().isCoinsUnlockMode() && !isAdHidden) View.VISIBLE else View.GONE
    }

    /** Shows the loading image and loads the categories again. */
    fun reload() {
        binding.cache.visibility = View.VISIBLE
        binding.listeners.visibility = View.GONE
        binding.pager.visibility = View.GONE
        // Disabled until the load ends, so repeated taps start one load.
        binding.listeners.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch { loadCategories() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        val provider = a_2(viewModelStore, CategoryViewModelFactory2(activity.application, listType), defaultViewModelCreationExtras)
        model = provider.U(
            CategoryRepository::class,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + CategoryRepository::class.qualifiedName
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCategoryPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        jumpTargetData = DeepLinkManager.consumePendingJumpTarget(jumpKey)
        pagerAdapter = CategoryPagerAdapter(activity, listType, false)
        binding.pager.adapter = pagerAdapter
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        // The mediator follows the adapter, so the tabs are rebuilt when the categories arrive.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = pagerAdapter.getCategoryName(position)
        }.attach()
        binding.settingsButton.setOnClickListener(NavClickListener(this, activity, 0))
        binding.searchButton.setOnClickListener(NavClickListener(this, activity, 1))
        binding.lock.setOnClickListener(CoinsClickListener(activity, 1))
        binding.listeners.setButtonOnClickListener { reload() }
        BillingManager.premium.observe(viewLifecycleOwner, FunctionObserver(2, StateObserver(this, 0)))
        RewardsManager.getStore().lazyStore.observe(viewLifecycleOwner, FunctionObserver(2, StateObserver(this, 1)))
        BaseRewardsViewModel.observeRewardsCount().observe(viewLifecycleOwner, FunctionObserver(2, StateObserver(this, 2)))
        Glide.with(this).load("file:///android_asset/progress_loading.webp").into(binding.cache)
        reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (::binding.isInitialized && !hidden) updateAdVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}
