/*
 * Shows the keys of the remote-config defaults map in a two-column vertical staggered list, with a
 * toolbar whose navigation button closes the screen. onCreate checks six required views in a fixed
 * order and throws if any is absent. It then sets up the list and attaches the adapter, which is
 * created lazily and given the key list once.
 */
package com.prisanex.app.activity

import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
import com.prisanex.app.R
import app.ads.AdShowHelper
import app.home.center.SpacingItemDecoration
import app.ui2.CoinsProviderFactory
import app.ui2.SecondPageFactory

class RemoteConfigActivity : BaseNoAdActivity() {
    lateinit var binding: a_2
    /**
     * The factory object serves as the lazy initializer. The adapter is built on the first read of
     * value, in onCreate, and that same instance is used both as the adapter and for setItems.
     */
    val configAdapter = lazy(CoinsProviderFactory(4))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_remote_config, null, false)
        // Advanced before each lookup so that it always names the view being checked. The title
        // and header views are checked for presence only.
        var missingViewId = R.id.config_list
        val recyclerView = ViewBindings.findChildViewById(view, R.id.config_list) as RecyclerView?
        if (recyclerView != null) {
            missingViewId = R.id.config_key_title
            if (ViewBindings.findChildViewById(view, R.id.config_key_title) as TextView? != null) {
                missingViewId = R.id.config_value_title
                if (ViewBindings.findChildViewById(view, R.id.config_value_title) as TextView? != null) {
                    missingViewId = R.id.config_default_title
                    if (ViewBindings.findChildViewById(view, R.id.config_default_title) as TextView? != null) {
                        missingViewId = R.id.config_header
                        if (ViewBindings.findChildViewById(view, R.id.config_header) as LinearLayout? != null) {
                            missingViewId = R.id.install_title
                            if (ViewBindings.findChildViewById(view, R.id.install_title) as TextView? != null) {
                                missingViewId = R.id.wallpaper_toolbar
                                val toolbar = ViewBindings.findChildViewById(view, R.id.wallpaper_toolbar) as Toolbar?
                                if (toolbar != null) {
                                    val layout = view as ConstraintLayout
                                    binding = a_2(layout, recyclerView, toolbar)
                                    // After the content is set, the toolbar closes the activity,
                                    // and the list gets its layout manager, spacing and adapter
                                    // before the items are set.
                                    setContentView(layout)
                                    (binding.c as Toolbar).setNavigationOnClickListener { finish() }
                                    (binding.b as RecyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                                    // 5dp becomes 5 × density pixels, truncated by toInt. For
                                    // example, it is 15px at density 3.0 and 13px at density 2.75.
                                    val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
                                    (binding.b as RecyclerView).addItemDecoration(SpacingItemDecoration(spacing, 0, 2))
                                    (binding.b as RecyclerView).adapter = configAdapter.value as SecondPageFactory
                                    (configAdapter.value as SecondPageFactory)
                                        .setItems(AdShowHelper.getConfigInstance().defaults.keys.toList())
                                    // setItems received a copy of the defaults' keys made with
                                    // toList, so later changes to the defaults map do not show in
                                    // the list.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first of the six views that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }
}
