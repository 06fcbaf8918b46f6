/*
 * Routes one view click to a behaviour chosen by actionType. Each branch casts target and payload
 * to the concrete types it expects. The branches open dialogs, start activities or a store link,
 * move a category pager, forward a list position to an adapter callback, or play a tile animation,
 * and some also log an analytics event. Any actionType not listed falls into the last branch,
 * which reads target as a SourceGroupViewHolder.
 */
package app.wallpaper.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.adapter.CategoryRecommendViewHolder
import app.adapter.CategoryTabAdapter
import app.adapter.CategoryTabHolder
import androidx.recyclerview.widget.RecyclerView
import app.adapter.WallpaperPagingAdapter
import app.adapter.SourceGroupViewHolder
import app.analytics.Analytics
// kind 6's ItemIconBinding is app.media.AdSessionHolder (the panel's button tile): import app.binding.ItemIconBinding
import app.control.AccessPopupFragment
import app.control.GridPickerDialogFragment
import app.control.KitPreviewDialogFragment
import app.control.OptionDialogFragment
import app.control.OwnerObserver
// kinds 5/6's CenterItemHolder2 is app.home.center.HomeCenterAdapter2: import app.home.center.CenterItemHolder2
import app.manager.ControlCenter
// WAITS: import app.util.PrefsUtil
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import app.home.center.HomeCenterAdapter2
import app.media.AdSessionHolder
import com.prisanex.app.R
import com.prisanex.app.activity.SearchSourceListActivity
import com.prisanex.app.activity.StartActivity
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.CategoryRecommend
import com.prisanex.app.model.SourceGroup
import com.prisanex.app.model.TrafficRedirection
import com.prisanex.app.view.NavigatePagerView
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A single click listener dispatched on actionType (only the types the app constructs are kept: the
 * ad, media and search-admin SDK types are left out). target and payload are cast differently in
 * each branch, so they must match the type given, or the click throws ClassCastException.
 */
class ClickActionListener(
    val actionType: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {


    /**
     * The clicked view is never read, so the result depends only on actionType and the two
     * constructor values.
     */
    override fun onClick(view: View?) {
        when (this.actionType) {
            // Kind 0: target is the AiFragment and payload is a Ref.ObjectRef whose element is a
            // String or null, logged as "item".
            0 -> {
                val fragment = this.target as AiFragment
                val binding = fragment.binding
                // A blank prompt, whether empty or only whitespace, shows a non-cancelable hint
                // dialog with no listener instead of starting generation. The analytics event
                // below is logged on both paths.
                if (binding.promptInput.text.toString().isBlank()) {
                    val message = fragment.resources.getString(R.string.ai_prompt_empty)
                    val dialog = OptionDialogFragment()
                    dialog.setCancelable(false)
                    dialog.mode = 1
                    dialog.message = message
                    dialog.showIcon = false
                    dialog.listener = null
                    val fragmentManager = fragment.childFragmentManager
                    dialog.show(fragmentManager, "ai_hint_dialog")
                } else {
                    // Generation runs in the fragment's lifecycleScope, so it is cancelled when
                    // that lifecycle is destroyed.
                    fragment.lifecycleScope.launch(block = AiCreateRunner(fragment, null))
                }
                val params = Bundle()
                params.putString("item", (this.payload as Ref.ObjectRef<*>).element as String?)
                Analytics.logEventWithParams(params, "A_AI_Create_onClick")
            }

            // Kind 2: target is a Context and payload is the FragmentActivity whose fragment
            // manager hosts the popup. accessHintPending is cleared on both paths.
            2 -> {
                val context = this.target as Context
                // The preference defaults to false, so the popup is shown until something stores
                // true under this key. After that, the click goes straight to accessibility
                // settings.
                if (app.ads.AdShowHelper.getBooleanPref(context, "PREF_KEY_ACC_POP_ACCEPT", false)) {
                    ControlCenter.getManager().openAccessibility(context)
                    StartActivity.accessHintPending = false
                } else {
                    StartActivity.accessHintPending = false
                    val fragment = AccessPopupFragment()
                    val supportFragmentManager = (this.payload as FragmentActivity).supportFragmentManager
                    fragment.show(supportFragmentManager, "acc_permission_hint")
                }
            }

            // Kind 3: target is the preview dialog and payload its TrafficRedirection. The dialog
            // is dismissed at the end even when it has no activity. dismissAllowingStateLoss does
            // not throw if the state was already saved.
            3 -> {
                val dialog = this.target as KitPreviewDialogFragment
                val activity: Context? = dialog.activity
                if (activity != null) {
                    val redirection = this.payload as TrafficRedirection
                    var id = ""
                    var targetCategoryLocation = -1
                    // Content type ordinals that carry a redirection target
                    val notifyInstalled: String = when (dialog.type.ordinal) {
                        9 -> {
                            id = redirection.theme
                            targetCategoryLocation = redirection.themeTargetCategoryLocation
                            "A_TR_ThemeInstall_onClick"
                        }

                        12 -> {
                            id = redirection.widget
                            targetCategoryLocation = redirection.widgetTargetCategoryLocation
                            "A_TR_WidgetInstall_onClick"
                        }

                        else -> ""
                    }
                    // Only a non-blank id with a location of zero or more opens the store. For any
                    // ordinal other than 9 or 12 the id stays empty, so nothing opens. Example:
                    // ordinal 12 with widgetTargetCategoryLocation 3 gives a link ending in
                    // "utm_content%3D3".
                    if (!id.isBlank() && targetCategoryLocation >= 0) {
                        if (!id.isBlank() && targetCategoryLocation >= 0) {
                            val url = com.mbridge.msdk.config.component.common.express.node.k_2.x(
                                "https://play.google.com/store/apps/details?id=",
                                id,
                                "&referrer=utm_source%3D"
                            ).append(activity.getString(R.string.report_hashtag))
                                .append("%26utm_medium%3Dtraffic_redirection%26utm_content%3D")
                                .append(targetCategoryLocation)
                                .toString()
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                            intent.addFlags(1208483840)
                            // Limiting the intent to com.android.vending depends on startActivity
                            // throwing when that app can't handle it, which sends control to the
                            // catch below.
                            intent.setPackage("com.android.vending")
                            try {
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                // Play Store missing: open the link with any handler
                                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                            }
                        }
                    }
                    // This runs even when no link was opened. For an unhandled ordinal the event
                    // name is the empty string.
                    Analytics.logEvent(notifyInstalled)
                }
                dialog.dismissAllowingStateLoss()
            }

            // Kinds 5 and 6 follow the same rule and differ only in the payload's holder type.
            5 -> {
                // animationsEnabled is the grid's edit mode: a tap plays the tile's animation only
                // outside it, as with the other tiles' listeners.
                if (!(this.target as HomeCenterAdapter2).animationsEnabled) {
                    ((this.payload as com.facebook.applinks.a_2).b as AnimationImageView).playAnimation()
                }
            }

            // Here the payload is an AdSessionHolder, whose primary view must be an
            // AnimationImageView.
            6 -> {
                if (!(this.target as HomeCenterAdapter2).animationsEnabled) {
                    ((this.payload as AdSessionHolder).primary as AnimationImageView).playAnimation()
                }
            }

            // Kind 8: only a FragmentActivity context supplies a fragment manager, so any other
            // Context makes the click do nothing.
            8 -> {
                val context = this.target as Context
                val fragmentManager = if (context is FragmentActivity) context.supportFragmentManager else null
                if (fragmentManager != null) {
                    val location = IntArray(2)
                    val pagerView = this.payload as NavigatePagerView
                    // After this call, location holds the pager view's on-screen x at index 0 and
                    // y at index 1. The array is handed to the picker.
                    pagerView.getLocationOnScreen(location)
                    val language = Locale.getDefault().language
                    val fragment = GridPickerDialogFragment()
                    val args = Bundle()
                    // The picker gets a column count of 3 and the default locale's language code,
                    // for example "en".
                    args.putInt("column-count", 3)
                    args.putString("language", language)
                    fragment.arguments = args
                    val pager = pagerView.pager
                    // viewPager is assigned only when the pager view has one, so otherwise the
                    // picker keeps its own value.
                    if (pager != null) {
                        fragment.viewPager = pager
                    }
                    fragment.lifecycle.addObserver(OwnerObserver(pagerView, 3))
                    fragment.location = location
                    fragment.show(fragmentManager, "")
                }
            }

            // Kind 18: the pager scrolls smoothly to the tapped tab's position, then the adapter's
            // callback is dismissed.
            18 -> {
                val adapter = this.target as CategoryTabAdapter
                adapter.pager.setCurrentItem((this.payload as CategoryTabHolder).adapterPosition, true)
                adapter.callback.dismiss()
            }

            // Kind 19: -1 means the holder is not bound to an adapter position, so the click is
            // ignored. The position must also be below itemCount: position 5 with itemCount 5 is
            // dropped.
            19 -> {
                val bindingAdapterPosition = (this.target as RecyclerView.ViewHolder).bindingAdapterPosition
                if (bindingAdapterPosition != -1) {
                    val adapter = this.payload as WallpaperPagingAdapter
                    if (bindingAdapterPosition < adapter.itemCount) {
                        val callback = adapter.itemClickCallback
                        if (callback != null) {
                            callback.onItemSelected(bindingAdapterPosition)
                        }
                    }
                }
            }

            // Kind 20: a recommendation with a null key does nothing. Otherwise
            // SearchSourceListActivity starts from the holder's context with the type, key and
            // name.
            20 -> {
                val recommend = this.target as CategoryRecommend
                val key = recommend.key
                if (key != null) {
                    val holder = this.payload as CategoryRecommendViewHolder
                    val context = holder.context
                    val intent = Intent(holder.context, SearchSourceListActivity::class.java)
                    intent.addFlags(268435456)
                    intent.putExtra("EXTRA_TYPE", recommend.type)
                    intent.putExtra("EXTRA_CATEGORY_KEY", key)
                    intent.putExtra("EXTRA_TITLE", recommend.name)
                    context.startActivity(intent)
                }
            }

            else -> {
                // Default branch: a null or empty groupKey does nothing. This branch sends
                // EXTRA_KEY rather than EXTRA_CATEGORY_KEY and passes no title.
                val holder = this.target as SourceGroupViewHolder
                val groupKey = holder.groupKey
                if (groupKey != null && groupKey.length != 0) {
                    val context = holder.context
                    val type = (this.payload as SourceGroup).type
                    val intent = Intent(holder.context, SearchSourceListActivity::class.java)
                    intent.addFlags(268435456)
                    intent.putExtra("EXTRA_TYPE", type)
                    // groupKey is read again from the holder, with "" used if it is null at this
                    // point.
                    intent.putExtra("EXTRA_KEY", holder.groupKey ?: "")
                    context.startActivity(intent)
                }
            }
        }
    }
}
