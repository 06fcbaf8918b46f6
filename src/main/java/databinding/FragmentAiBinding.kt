package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisanex.app.R
import org.libpag.PAGView

/**
 * Views of the AI tab (AiFragment, layout fragment_ai). The AI helpers name some of them
 * differently; those names are read-only aliases of the same views (see the bottom).
 */
class FragmentAiBinding(val root: ConstraintLayout) {
    val llHeader: LinearLayout = root.findViewById(R.id.ai_header)
    val coins: TextView = root.findViewById(R.id.ai_coins)
    val ivVip: ImageView = root.findViewById(R.id.ai_vip)
    val ivMenu: ImageView = root.findViewById(R.id.ai_menu)
    val close: ImageView = root.findViewById(R.id.ai_close)
    val createLayout: ScrollView = root.findViewById(R.id.ai_create_layout)
    val etPrompt: EditText = root.findViewById(R.id.ai_prompt)
    val llRandom: LinearLayout = root.findViewById(R.id.ai_random)
    val clear: TextView = root.findViewById(R.id.ai_clear)
    val tvCount: TextView = root.findViewById(R.id.ai_count)
    val selectedWrap: LinearLayout = root.findViewById(R.id.ai_selected_wrap)
    val tabLayout: TabLayout = root.findViewById(R.id.ai_tab_layout)
    val selectedTags: LinearLayout = root.findViewById(R.id.ai_selected_tags)
    val tvMore: TextView = root.findViewById(R.id.ai_more)
    val rvStyle: RecyclerView = root.findViewById(R.id.ai_style_list)
    val resultScroll: ScrollView = root.findViewById(R.id.ai_result_scroll)
    val promptText: TextView = root.findViewById(R.id.ai_prompt_text)
    val animate: PAGView = root.findViewById(R.id.ai_animate)
    val imgHint: ImageView = root.findViewById(R.id.ai_img_hint)
    val hint1: TextView = root.findViewById(R.id.ai_hint1)
    val hint2: TextView = root.findViewById(R.id.ai_hint2)
    val aiImg: ImageView = root.findViewById(R.id.ai_img)
    val reportAi: TextView = root.findViewById(R.id.ai_report)
    val btnTry: TextView = root.findViewById(R.id.ai_try)
    val btnPrice: LinearLayout = root.findViewById(R.id.ai_btn_price)
    val tvPrice: TextView = root.findViewById(R.id.ai_tv_price)
    val btnVip: LinearLayout = root.findViewById(R.id.ai_btn_vip)
    val tvVip: TextView = root.findViewById(R.id.ai_tv_vip)
    val bigTvAction: TextView = root.findViewById(R.id.ai_big_action)
    val loading: ImageView = root.findViewById(R.id.ai_loading)

    // Other names the AI helpers use for the same views.
    /** The prompt field. */
    val promptInput: EditText get() = etPrompt
    /** The style-category tabs. */
    val tabs: TabLayout get() = tabLayout
    /** The loading animation. */
    val pagView: PAGView get() = animate
    /** The coins chip (balance text and icons). */
    val countView: TextView get() = coins
    /** The ad / coins unlock button. */
    val adButton: View get() = btnPrice
    /** The bottom action (create, then set as wallpaper) and its label. */
    val generateButton: TextView get() = bigTvAction
    val installButton: TextView get() = bigTvAction
    val statusText: TextView get() = bigTvAction
    /** The report button (enabled again when the report dialog closes). */
    val actionButton: TextView get() = reportAi
    /** The small progress image over the bottom action. */
    val loadingView: ImageView get() = loading
    val progressView: ImageView get() = loading

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAiBinding =
            FragmentAiBinding(inflater.inflate(R.layout.fragment_ai, null, false) as ConstraintLayout)
    }
}
