/*
 * Shows the permission checklist. onCreate binds the back button and a RecyclerView that uses a
 * LinearLayoutManager and the lazily created SettingsAdapter, throwing with the name of the first
 * missing view. onResume calls buildItems, which rebuilds the whole ten-row list each time. As a
 * result, every status queried from AppContainer matches the device state when the screen returns
 * to the front. The public toggle fields decide which setting rows are built with fullDisplay, and
 * the section fields are rewritten with row positions on every rebuild.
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
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.prisanex.app.R
import app.adapter.ControlPermissionType
import app.adapter.ControlPermissionsItem
import app.adapter.SettingsAdapter
import com.facebook.internal.D_2
import permission.AppContainer

class ControlPermissionsActivity : BaseActivity() {

    companion object {
        @JvmField
        val defaultCode = 0
    }

    /**
     * Created on first access, which happens in onCreate when it is attached to the list;
     * buildItems later fills this same instance.
     */
    private val adapter by lazy {
        SettingsAdapter(this, D_2(this))
    }

    /**
     * Each toggleNOn feeds fullDisplay of the Nth SETTING2 row in list order. Nothing in this
     * class sets them, so a change shows only after the next buildItems.
     */
    @JvmField
    var toggle1On = false
    @JvmField
    var toggle2On = false
    @JvmField
    var toggle3On = false
    @JvmField
    var toggle4On = false
    @JvmField
    var toggle5On = false
    @JvmField
    var toggle6On = false
    /**
     * Each of these fields gets items.size just before a setting row is added, so it holds that
     * row's adapter position. The seven fields receive 1, 3, 4, 6, 7, 8 and 9, in order.
     */
    @JvmField
    var firstSectionEnd = 0
    @JvmField
    var secondSectionEnd = 0
    @JvmField
    var thirdSectionEnd = 0
    @JvmField
    var fourthSectionEnd = 0
    @JvmField
    var fifthSectionEnd = 0
    @JvmField
    var sixthSectionEnd = 0
    @JvmField
    var seventhSectionEnd = 0

    /**
     * Assigned only after the back button and the RecyclerView are both found.
     */
    private lateinit var binding: C0_2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_control_permissions, null, false)
        // Look up the required child views; the last id tried is reported if one is missing.
        var missingId = R.id.back
        val backView = ViewBindings.findChildViewById(view, R.id.back) as ImageView?
        if (backView != null) {
            missingId = R.id.big_title
            if ((ViewBindings.findChildViewById(view, R.id.big_title) as TextView?) != null) {
                missingId = R.id.setting_recycle
                val recyclerView = ViewBindings.findChildViewById(view, R.id.setting_recycle) as RecyclerView?
                if (recyclerView != null) {
                    val root = view as ConstraintLayout
                    binding = C0_2(root, backView, recyclerView)
                    setContentView(root)

                    (binding.b as ImageView).setOnClickListener {
                        onBackPressed()
                    }

                    // The default LinearLayoutManager lays rows out vertically.
                    val manager = LinearLayoutManager(this)
                    (binding.c as RecyclerView).layoutManager = manager
                    (binding.c as RecyclerView).adapter = adapter

                    Analytics.logEvent("A_OpenControl_onCreate")
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Runs after onCreate, so the adapter is already attached when the list is rebuilt. Rebuilding
     * on every resume refreshes the statuses after the user comes back from another screen.
     */
    override fun onResume() {
        super.onResume()
        buildItems()
    }

    /**
     * Builds three titled sections: one battery row, then two rows, then four rows. The statuses
     * come from AppContainer at call time, and adapter.setItems receives the finished ten-item
     * list.
     */
    fun buildItems() {
        val items = mutableListOf<ControlPermissionsItem>()
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.TITLE,
                "1",
                getString(R.string.AutoTroubleshootingPage_Permission1)
            )
        )
        // firstSectionEnd is 1, the position of the battery row added next.
        firstSectionEnd = items.size
        // The only SETTING1 row; fullDisplay is fixed at false rather than taken from a toggle.
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING1,
                "0",
                getString(R.string.AutoTroubleshootingPage_BatteryOptimization),
                getString(R.string.AutoTroubleshootingPage_BatteryOptimization_Description1),
                R.drawable.battery_optimization_app,
                fullDisplay = false,
                status = AppContainer.get().isIgnoringBatteryOptimizations(this),
                tertiaryTitle = getString(R.string.AutoTroubleshootingPage_BatteryOptimization_Description2)
            )
        )
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.TITLE,
                "2",
                getString(R.string.AutoTroubleshootingPage_Permission2)
            )
        )
        secondSectionEnd = items.size
        // The status of this row is always false, and it is the only row that shows the go arrow.
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_InterferingApps),
                getString(R.string.AutoTroubleshootingPage_InterferingApps_Description1),
                R.drawable.background_suspension_app,
                fullDisplay = toggle1On,
                status = false,
                recommend = true,
                showArrowGo = true
            )
        )
        thirdSectionEnd = items.size
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_WallpaperPriorities),
                getString(R.string.AutoTroubleshootingPage_WallpaperPriorities_Description1),
                R.drawable.app_permissions_default,
                fullDisplay = toggle2On,
                status = AppContainer.get().canWallpaperPriorities(this),
                recommend = true
            )
        )
        // The only title with a second line of text.
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.TITLE,
                "3",
                getString(R.string.AutoTroubleshootingPage_VIPpermission1),
                getString(R.string.AutoTroubleshootingPage_VIPpermission1Description1)
            )
        )
        fourthSectionEnd = items.size
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_UnrestrictedBattery),
                getString(R.string.AutoTroubleshootingPage_UnrestrictedBattery_Description1),
                R.drawable.vip_permissions_1,
                fullDisplay = toggle3On,
                status = AppContainer.get().canUnrestrictedBattery(this)
            )
        )
        fifthSectionEnd = items.size
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_AlivePriorities),
                getString(R.string.AutoTroubleshootingPage_AlivePriorities_Description1),
                R.drawable.vip_permissions_2,
                fullDisplay = toggle4On,
                status = AppContainer.get().canAlivePriorities(this)
            )
        )
        sixthSectionEnd = items.size
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_BackstageKilling),
                getString(R.string.AutoTroubleshootingPage_BackstageKilling_Description1),
                R.drawable.vip_permissions_3,
                fullDisplay = toggle5On,
                status = AppContainer.get().canBackstageKilling(this)
            )
        )
        seventhSectionEnd = items.size
        items.add(
            ControlPermissionsItem(
                ControlPermissionType.SETTING2,
                "0",
                getString(R.string.AutoTroubleshootingPage_Sensors),
                getString(R.string.AutoTroubleshootingPage_Sensors_Description1),
                R.drawable.vip_permissions_4,
                fullDisplay = toggle6On,
                status = AppContainer.get().canSensors(this)
            )
        )
        // The adapter receives a new list on each call rather than an update to the old one.
        adapter.setItems(items)
    }


}
