/*
 * Shows one page of a first-run guide, chosen by the pageIndex argument. Page 0 shows a language
 * list, and pages 1 and 2 each show a fixed image. The list is fed from items through refreshItems
 * into the lazily built adapter. That adapter is set up only once the view exists and the fragment
 * has an activity.
 */
package app.ui2

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.center.SpacingItemDecoration
import com.prisanex.app.R
import databinding.FragmentGuideBinding

class GuideFragment : Fragment() {

    private lateinit var binding: FragmentGuideBinding
    /**
     * This is the position in items that refreshItems marks as selected. It starts at the first
     * entry and is read on every refresh.
     */
    var selectedIndex = 0
    /**
     * Each entry pairs a label, an icon and a language code. select is false in every entry here,
     * and only the copies made by refreshItems carry true.
     */
    val items = arrayListOf(
        GuideItem(
            false,
            R.string.guide_first_award,
            R.drawable.ic_flag_system,
            ""
        ),
        GuideItem(
            false,
            R.string.language_nav_english,
            R.drawable.language_ic_english,
            "en"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_turk,
            R.drawable.ic_flag_turk,
            "tr"
        ),
        GuideItem(
            false,
            R.string.language_nav_spanish,
            R.drawable.language_ic_spanish,
            "es"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_portuguese,
            R.drawable.language_ic_portuguese,
            "pt"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_philippines,
            R.drawable.language_ic_philippines,
            "fli"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_indo,
            R.drawable.language_ic_indonesian,
            "in"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_hindi,
            R.drawable.language_ic_hindi,
            "hi"
        ),
        GuideItem(
            false,
            R.string.guide_first_award_japan,
            R.drawable.language_ic_japan,
            "ja"
        )
    )

    fun refreshItems() {
        (adapter as FirstPageFactory).let {
            it.setItems(items.mapIndexed { index, item ->
                if (index == selectedIndex) item.copy(select = true) else item.copy()
            })
        }
    }

    private val adapter by lazy(FirstPageInitializer(3))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentGuideBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the view stays as inflated. A bundle lacking pageIndex gives 0 from
        // getInt, so that case shows the language page.
        val index = arguments?.getInt("pageIndex") ?: return
        when (index) {
            0 -> {
                binding.languageLayout.visibility = View.VISIBLE
                binding.guideImage.visibility = View.GONE
                activity?.let {
                    val manager = LinearLayoutManager(it)
                    binding.languageList.layoutManager = manager
                    // Converts 7 dp to pixels at the current density for the gap between rows. For
                    // example, at density 2.0 this gives 14 px.
                    val spacing = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        7f,
                        it.resources.displayMetrics
                    ).toInt()
                    val decoration = SpacingItemDecoration(spacing)
                    binding.languageList.addItemDecoration(decoration)
                    binding.languageList.adapter = adapter as FirstPageFactory
                    (adapter as FirstPageFactory).host = com.bumptech.glide.f_2(this, 21)
                    refreshItems()
                }
            }
            1 -> {
                binding.languageLayout.visibility = View.GONE
                binding.guideImage.visibility = View.VISIBLE
                binding.guideImage.setImageResource(R.drawable.first_me)
            }
            2 -> {
                binding.languageLayout.visibility = View.GONE
                binding.guideImage.visibility = View.VISIBLE
                binding.guideImage.setImageResource(R.drawable.first_wallpaper)
            }
        }
    }
}
