package adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.prisanex.app.activity.AdmActivity
import com.prisanex.app.activity.BaseMyActivity
import com.prisanex.app.activity.MainActivity
import com.prisanex.app.activity.SettingsActivity
import com.prisanex.app.activity.WallpaperListActivity
import com.prisanex.app.R
import com.google.android.material.navigation.NavigationBarView
import tabs.Tab
import tabs.TabConfigurer
import toast.ToastHelper

/**
 * One adapter serves many callback interfaces. Each method casts target to the type it needs and
 * throws ClassCastException if another type was passed in, and kind picks the branch where a
 * method has several. In the build: 16 (AdmActivity, FCM token copied), 21 (SettingsActivity, silent
 * copy), 17 (BaseMyActivity's tabs) and 20 (MainActivity's bottom navigation). The tab configurer's
 * else branch (WallpaperListActivity) comes back with that screen; 11-13 were Firebase Messaging's
 * own callbacks.
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int,
) : TabConfigurer, OnCompleteListener<Any?>, NavigationBarView.OnItemSelectedListener {

    override fun configureTab(tab: Tab, position: Int) {
        // Kind 17 takes titles from the activity's page state; every other kind reads category
        // names from the list activity's pager adapter.
        when (kind) {
            17 -> {
                val activity = target as BaseMyActivity
                val layoutInflater = LayoutInflater.from(activity)
                // attachToRoot is false because the tab attaches the view once it is set as
                // customView.
                val itemView = layoutInflater.inflate(R.layout.item_my_tab, tab.parent, false)
                tab.customView = itemView
                // setCustomView refreshes the tab view after the custom layout is swapped in
                // (TabView.update() is package-private in the library).
                val text = itemView.findViewById<TextView>(R.id.my_tab_selected)
                // Both text views get the same title.
                text.setText(activity.pageState().titles[position] as String)
                val text2 = itemView.findViewById<TextView>(R.id.my_tab_unselected)
                text2.setText(activity.pageState().titles[position] as String)
                return
            }

            else -> {
                val activity = target as WallpaperListActivity
                val layoutInflater = LayoutInflater.from(activity)
                val itemView = layoutInflater.inflate(R.layout.item_list_category_tab, tab.parent, false)
                tab.customView = itemView
                // setCustomView refreshes the tab view (TabView.update() is package-private).
                val text = itemView.findViewById<TextView>(R.id.my_tab_selected)
                text.setText(activity.pagerAdapter.getCategoryName(position))
                val text2 = itemView.findViewById<TextView>(R.id.my_tab_unselected)
                text2.setText(activity.pagerAdapter.getCategoryName(position))
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // Kind 16 copies the token and shows a toast for both outcomes; the else branch copies
            // silently.
            16 -> {
                val context: Context = target as AdmActivity
                if (!task.isSuccessful()) {
                    val exception = task.getException()
                    ToastHelper.make(context, "Copy failed " + exception).show()
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", exception)
                } else {
                    val token = task.getResult() as String?
                    Log.d("FirebaseMessaging", "Token received")
                    val manager: ClipboardManager?
                    manager = context.getSystemService("clipboard") as ClipboardManager?
                    val text = ClipData.newPlainText("", token)
                    // If the clipboard service is unavailable, the copy is skipped with no
                    // message.
                    manager?.setPrimaryClip(text)
                    ToastHelper.make(context, "Copied").show()
                }
            }

            else -> {
                if (!task.isSuccessful()) {
                    val exception = task.getException()
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", exception)
                } else {
                    val token = task.getResult() as String?
                    Log.d("FirebaseMessaging", "Token received")
                    val context = target as SettingsActivity
                    val manager: ClipboardManager?
                    manager = context.getSystemService("clipboard") as ClipboardManager?
                    val text = ClipData.newPlainText("", token)
                    manager?.setPrimaryClip(text)
                }
            }
        }
    }

    /**
     * Kind 20: MainActivity's bottom navigation. The selected tab's fragment is created once into
     * the content frame and shown, the others are hidden, and the tab views show their selected
     * state (bold title, indicator, playing icon).
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = this.target as MainActivity
        val itemId = item.itemId
        if (activity.lastSelectedItemId == itemId) return true
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        for (menuItem in activity.menuItems) {
            val tag = "main_tab_" + menuItem.itemId
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (menuItem.itemId == itemId) {
                if (fragment == null) {
                    // Created by name through the fragment factory (the tab fragments come with
                    // their own areas).
                    val created = fragmentManager.fragmentFactory.instantiate(
                        activity.classLoader,
                        when (itemId) {
                            R.id.nav_control -> "com.prisanex.app.fragment.ControlFragment"
                            R.id.nav_ai -> "com.prisanex.app.fragment.AiFragment"
                            else -> "com.prisanex.app.fragment.WallpaperFragment"
                        }
                    )
                    transaction.add(R.id.top_container, created, tag)
                } else {
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        transaction.commitNow()
        for (tab in activity.tabItemViews) {
            val selected = tab.menuId == itemId
            tab.selectTitle.visibility = if (selected) View.VISIBLE else View.GONE
            tab.unselectTitle.visibility = if (selected) View.GONE else View.VISIBLE
            tab.background.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            if (selected) tab.icon.play() else tab.icon.stop()
        }
        activity.lastSelectedItemId = itemId
        return true
    }
}
