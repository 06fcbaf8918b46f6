/*
 * Shows a read-only AI statement screen. onCreate inflates the layout by hand, checks that each
 * required child view exists, and wraps them in a c_2 binding. It then wires the close handler and
 * fills a vertical RecyclerView, backed by a DiyFragmentFactory adapter, with three localized
 * strings. Two of those strings embed the app name, and an analytics event is logged on every
 * creation.
 */
package com.prisanex.app.activity

import analytics.Analytics
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui2.DiyFragmentFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.c_2
import com.prisanex.app.R

class AIStatementActivity : BaseActivity() {

    private val adapter by lazy { DiyFragmentFactory() }

    private lateinit var binding: c_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_ai_statement, null, false)

        // Reports the resource name of the absent id, so a layout missing any required view fails
        // immediately in onCreate instead of with a bare null later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button) ?: missingView(R.id.close_button)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view) ?: missingView(R.id.recycler_view)
        // install_title is only checked for presence; the found view is not kept.
        ViewBindings.findChildViewById<TextView>(view, R.id.install_title) ?: missingView(R.id.install_title)
        val layout = view as ConstraintLayout
        // The 16 is passed through as given; only the root, the close ImageView and the
        // RecyclerView are supplied as views.
        binding = c_2(layout, backButton, recyclerView, 16)
        setContentView(layout)
        (binding.b as ImageView).setOnClickListener { finish() }
        (binding.c as RecyclerView).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        (binding.c as RecyclerView).adapter = adapter
        // Resolved once and reused: list1 takes it as one format argument, list2 takes it twice,
        // and list3 takes no arguments.
        val appName =
            getString(app2.common.android.Res.string.res_app_common_app_name_final)
        adapter.setItems(
            arrayListOf(
                getString(
                    app2.common.android.Res.string.res_user_agreement_statement_ai_list1,
                    appName,
                ),
                getString(
                    app2.common.android.Res.string.res_user_agreement_statement_ai_list2,
                    appName,
                    appName,
                ),
                getString(app2.common.android.Res.string.res_user_agreement_statement_ai_list3)
            )
        )
        // Sent on every onCreate, including recreation after a configuration change.
        Analytics.track("A_AI_Statement_onCreate")
    }
}
