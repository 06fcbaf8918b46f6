/*
 * Shows a help page with a toolbar and two action buttons. onCreate reads the source from the
 * "from" extra, checks the layout's views and wraps them in a CardBinding. It then sends toolbar
 * navigation and both buttons to HelpClickListener with indices 0, 1 and 2. Both buttons appear
 * only when the style manager accepts the device's SDK level. An analytics event records where the
 * page was opened from.
 */
package com.prisanex.app.activity

import analytics.Analytics
import app.ui2.HelpClickListener
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prisanex.app.R
import com.prisanex.app.view.GradientTextView
import di.AppContainer
import views.CardBinding

class HelpActivity : BaseActivity() {
	
	private lateinit var binding: CardBinding
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If the extras or the key are absent, the value becomes an empty string, so the logged
		// "from" is never null.
		val from: String = intent.extras?.getString("from") ?: ""
		
		val root = layoutInflater.inflate(R.layout.activity_help, null, false)
		// Every view of the layout is required; a missing one is reported by its resource name
		val missingView = { id: Int ->
			NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
		}
		val secondaryActionView = ViewBindings.findChildViewById(root, R.id.secondary_action) as TextView?
			?: throw missingView(R.id.secondary_action)
		// The title is only checked for presence and is not kept; if it is absent, this still
		// throws.
		ViewBindings.findChildViewById(root, R.id.title) as GradientTextView? ?: throw missingView(R.id.title)
		val toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar) as Toolbar?
			?: throw missingView(R.id.toolbar)
		val primaryActionView = ViewBindings.findChildViewById(root, R.id.primary_action) as TextView?
			?: throw missingView(R.id.primary_action)
		val layout = root as ConstraintLayout
		
		// Inside apply, this is the binding, so the listeners take this@HelpActivity to get the
		// activity.
		binding = CardBinding(layout, secondaryActionView, toolbarView, primaryActionView, 3).apply {
			setContentView(layout)
			
			toolbar.setNavigationOnClickListener(HelpClickListener(this@HelpActivity, 0))
			
			// Both buttons use the same isValidStyle check, so they are shown or hidden together.
			primaryAction.visibility = when(AppContainer.getStyleManager().isValidStyle(Build.VERSION.SDK_INT)) {
				true -> View.VISIBLE
				else -> android.view.View.GONE
			}
			primaryAction.setOnClickListener(HelpClickListener(this@HelpActivity, 1))
			
			secondaryAction.visibility = when {
				AppContainer.getStyleManager().isValidStyle(Build.VERSION.SDK_INT) -> View.VISIBLE
				else -> android.view.View.GONE
			}
			secondaryAction.setOnClickListener(HelpClickListener(this@HelpActivity, 2))
			
		}
		
		// The event is logged after the content view and listeners are set, with the source under
		// the key "from".
		Analytics.logEvent(Bundle().apply {
			putString("from", from)
		}, "A_HowtoUsePage_onCreate")
	}
	
	companion object {
		const val VISIBLE = View.VISIBLE
	}
}
