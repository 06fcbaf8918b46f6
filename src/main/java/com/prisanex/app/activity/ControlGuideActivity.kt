/*
 * Shows the control how-to page. onCreate inflates the layout and checks for the back button, the
 * big title and the fragment container, throwing with the name of the first missing one. It then
 * builds a fixed list of ten guide items, alternating numbered text steps and images, and hands
 * the list to a ControlListFragment placed in the container. It also logs an analytics event
 * tagged with the page name. The binding is the only state kept, and the back button just forwards
 * to onBackPressed.
 */
package com.prisanex.app.activity

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings
import appcontext.AppContextHolder
import com.moloco.sdk.internal.publisher.nativead.model.g_2
import com.prisanex.app.R
import com.prisanex.app.WallpaperApplication
import app.adapter.GuideItem
import app.adapter.GuideItemType
import app.wallpaper.ui.ControlListFragment

class ControlGuideActivity : BaseActivity() {

    companion object {
        @JvmField
        val defaultCode = 0
    }

    /**
     * Assigned only once all three views are found, so reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: g_2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root is attached to the window later through
        // setContentView(root).
        val view = layoutInflater.inflate(R.layout.activity_control_guide, null, false)
        // Look up the required child views; the last id tried is reported if one is missing.
        var missingId = R.id.back
        val backView = ViewBindings.findChildViewById(view, R.id.back) as ImageView?
        if (backView != null) {
            missingId = R.id.big_title
            if ((ViewBindings.findChildViewById(view, R.id.big_title) as TextView?) != null) {
                missingId = R.id.container
                val container = ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?
                if (container != null) {
                    // The layout root must be a ConstraintLayout, or this cast throws
                    // ClassCastException.
                    val root = view as ConstraintLayout
                    binding = g_2(root, backView, container)
                    setContentView(root)

                    (binding.b as ImageView).setOnClickListener {
                        onBackPressed()
                    }
                    val fragment = ControlListFragment()
                    // With one id here, highlights ends up holding exactly one string, which fills
                    // the single format argument of Text1 below.
                    val highlightIds = intArrayOf(R.string.HowtoUsePage_Control_Highlight)
                    val color = ContextCompat.getColor(this, R.color.howto_highlight)
                    val highlights = ArrayList<String>(1)
                    for (resId in highlightIds) {
                        // Uses the context held by AppContextHolder when there is one, otherwise
                        // the application instance; if both are null the !! throws.
                        val context: Context = (AppContextHolder.contextRef?.get() as Context?)
                            ?: WallpaperApplication.instance!!
                        val text = context.resources.getString(resId)
                        // Wraps the highlight text in a font tag carrying the resolved color
                        // value, so fromHtml later renders that phrase in the highlight color.
                        highlights.add("<font color='$color'>$text</font>")
                    }
                    // The highlights are spread as format arguments, so each one lands in its
                    // placeholder in the order of highlightIds.
                    val html = getString(R.string.HowtoUsePage_Control_Text1, *highlights.toTypedArray())
                    val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // Items are set before the fragment is attached. Titles are numbered 1 to 5
                    // and each is followed by its image. Steps 2 to 4 build their text through i0
                    // from a string id and a drawable id, and step 5 uses a plain string resource.
                    fragment.items = listOf(
                        GuideItem(
                            type = GuideItemType.TITLE,
                            colorText = spanned,
                            titleNumber = 1
                        ),
                        GuideItem(
                            type = GuideItemType.IMG,
                            img = R.drawable.introduction_control_img1
                        ),
                        GuideItem(
                            type = GuideItemType.TITLE,
                            colorText = com.facebook.appevents.g_2.i0(
                                this,
                                R.string.HowtoUsePage_Control_Text2,
                                R.drawable.guide_img_1
                            ),
                            titleNumber = 2
                        ),
                        GuideItem(
                            type = GuideItemType.IMG,
                            img = R.drawable.introduction_control_img2
                        ),
                        GuideItem(
                            type = GuideItemType.TITLE,
                            colorText = com.facebook.appevents.g_2.i0(
                                this,
                                R.string.HowtoUsePage_Control_Text3,
                                R.drawable.guide_img_2
                            ),
                            titleNumber = 3
                        ),
                        GuideItem(
                            type = GuideItemType.IMG,
                            img = R.drawable.introduction_control_img3
                        ),
                        GuideItem(
                            type = GuideItemType.TITLE,
                            colorText = com.facebook.appevents.g_2.i0(
                                this,
                                R.string.HowtoUsePage_Control_Text4,
                                R.drawable.guide_img_3
                            ),
                            titleNumber = 4
                        ),
                        GuideItem(
                            type = GuideItemType.IMG,
                            img = R.drawable.introduction_control_img4
                        ),
                        GuideItem(
                            type = GuideItemType.TITLE,
                            text = R.string.HowtoUsePage_Control_Text5,
                            titleNumber = 5
                        ),
                        GuideItem(
                            type = GuideItemType.IMG,
                            img = R.drawable.introduction_control_img5
                        )
                    )
                    val ft = supportFragmentManager.beginTransaction()
                    // replace removes any fragment already in the container; commit only schedules
                    // the transaction, so the fragment appears after onCreate returns.
                    ft.replace(R.id.container, fragment)
                    ft.commit()

                    val params = Bundle()
                    params.putString("page", "control")
                    Analytics.logEventWithParams(params, "A_HowtoUsePageDetail_onCreate")
                    // Returning here skips the throw below, which is reached only when one of the
                    // nested lookups fails.
                    return
                }
            }
        }
        // missingId names the lookup that failed. For example, if back is found but big_title is
        // not, the message reports big_title, and container is never looked up.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
