/*
 * Builds a panel of six network control tiles (airplane, Wi-Fi, mobile data, Bluetooth, sync,
 * hotspot) from one inflated layout. Each tile is bound through ControlItemBinding and kept in an
 * AdFlowController, so the refresh methods can reach it by field. Icon clicks pass a settings
 * action, or a mobile-settings request, to windowsListener. A click on the root closes the panel
 * through detailsListener. refreshAllStates reads the current system states and writes ON/OFF text
 * plus a selected or normal icon into each tile through Glide. Only the sync tile is refreshed
 * again when this view becomes visible, and both listeners are cleared on detach, so callers must
 * set them again after reattaching.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import colors.ColorUtils
import app.centercontroller.callbacks.DetailsNavigationListener
import app.centercontroller.callbacks.WindowsListener
import app.settings.state.ControlItemBinding
import app.wallpaper.ui.TargetCallback
import centercontrol.SettingsLauncher
import com.bumptech.glide.Glide
import com.elbelix.widget.wallpaper.centercontroller.R
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import ads.AdFlowController

import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

class NetworkDetailsControllerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Receives settings-open requests from tile icon clicks; while null, those clicks do nothing.
     */
    @JvmField
    var windowsListener: WindowsListener? = null
    /**
     * Told to close the details when the inflated root is clicked.
     */
    @JvmField
    var detailsListener: DetailsNavigationListener? = null
    /**
     * Holds the six tile bindings and the layout6 container under AdFlowController field names;
     * the refresh methods cast these fields back to ControlItemBinding, so each field must keep
     * the binding given to it in init.
     */
    @JvmField
    val views: AdFlowController

    companion object {
        const val DEFAULT_STYLE = 0
    }

    init {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this view.
        val view1 = LayoutInflater.from(context).inflate(R.layout.netrok_details_controller, this, false)
        addView(view1)

        val id1 = R.id.include_sync
        // Each required child is looked up by id; a missing one stops construction with an
        // exception that names the resource.
        val p = ViewBindings.findChildViewById<View>(view1, id1) ?: missingView(view1, id1)
        val binding1 = ControlItemBinding.bind(p)
        val p2 = ViewBindings.findChildViewById<View>(view1, R.id.include_hotspot) ?: missingView(view1, R.id.include_hotspot)
        val binding2 = ControlItemBinding.bind(p2)
        val p3 = ViewBindings.findChildViewById<View>(view1, R.id.include_saver) ?: missingView(view1, R.id.include_saver)
        val binding3 = ControlItemBinding.bind(p3)
        val p4 = ViewBindings.findChildViewById<View>(view1, R.id.layout6)
        val layout = p4 as ConstraintLayout? ?: missingView(view1, R.id.layout6)
        // The inflated root itself receives the close-on-click listener below.
        val view2 = view1 as ConstraintLayout
        val p5 = ViewBindings.findChildViewById<View>(view1, R.id.view2) ?: missingView(view1, R.id.view2)
        val binding4 = ControlItemBinding.bind(p5)
        val p6 = ViewBindings.findChildViewById<View>(view1, R.id.function_16) ?: missingView(view1, R.id.function_16)
        val binding5 = ControlItemBinding.bind(p6)
        val p7 = ViewBindings.findChildViewById<View>(view1, R.id.include_cast) ?: missingView(view1, R.id.include_cast)
        val binding6 = ControlItemBinding.bind(p7)

        // Mapping read by the refresh methods: primary shows airplane mode, status Bluetooth,
        // request mobile data, lock Wi-Fi, scheduler sync, and listener hotspot.
        val pair = AdFlowController()
        pair.primary = binding1
        pair.status = binding2
        pair.request = binding3
        pair.adUnitManager = layout
        pair.listener = binding4
        pair.scheduler = binding5
        pair.lock = binding6
        views = pair

        view2.setOnClickListener {
            detailsListener?.closeDetails()
        }

        binding1.title.text = context.getString(R.string.air)
        binding3.title.text = context.getString(R.string.saver)
        binding6.title.text = context.getString(R.string.low)
        binding2.title.text = context.getString(R.string.hotspot)
        binding5.title.text = context.getString(R.string.more)
        binding4.title.text = context.getString(R.string.cast)

        // Each icon forwards through the ?. call, so clicks before a listener is set, or after
        // detach, are dropped.
        binding1.icon.setOnClickListener {
            windowsListener?.onOpenSysSettings("android.settings.AIRPLANE_MODE_SETTINGS")
        }
        binding6.icon.setOnClickListener {
            windowsListener?.onOpenSysSettings("android.settings.WIFI_SETTINGS")
        }
        binding3.icon.setOnClickListener {
            windowsListener?.onOpenMobileSettings()
        }
        binding2.icon.setOnClickListener {
            windowsListener?.onOpenSysSettings("android.settings.BLUETOOTH_SETTINGS")
        }
        binding5.icon.setOnClickListener {
            windowsListener?.onOpenSysSettings("android.settings.SYNC_SETTINGS")
        }
        binding4.icon.setOnClickListener {
            windowsListener?.onOpenSysSettings("android.settings.WIRELESS_SETTINGS")
        }

        // The title and state text of every tile get one color: controlTextColor, parsed with
        // R.color.c1 as the fallback, then given controlTextAlpha.
        val arrayOf = listOf(
            binding1,
            binding3,
            binding6,
            binding2,
            binding5,
            binding4
        )
        val iterator = arrayOf.iterator()
        while (iterator.hasNext()) {
            val binding13 = iterator.next()
            binding13.title.setTextColor(
                ColorUtils.applyAlpha(
                    MyControllerConfigModel.myControllerJsonConfig.controlTextAlpha,
                    ColorUtils.parseColorOrDefault(
                        context.resources.getColor(R.color.c1, null),
                        MyControllerConfigModel.myControllerJsonConfig.controlTextColor
                    )
                )
            )
            binding13.state.setTextColor(
                ColorUtils.applyAlpha(
                    MyControllerConfigModel.myControllerJsonConfig.controlTextAlpha,
                    ColorUtils.parseColorOrDefault(
                        context.resources.getColor(R.color.c1, null),
                        MyControllerConfigModel.myControllerJsonConfig.controlTextColor
                    )
                )
            )
        }
        // Runs once at construction, so the tiles show the current states before any visibility
        // change.
        refreshAllStates()
    }

    /**
     * Returns Nothing, so it can sit on the right of ?: and the looked-up view stays non-null.
     */
    private fun missingView(root: View, id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    fun refreshSyncStatus() {
        // A failure reading the master sync flag is logged and shown as OFF rather than thrown.
        val isSyncEnabled = try {
            ContentResolver.getMasterSyncAutomatically()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        (views.scheduler as ControlItemBinding).state.text = if (isSyncEnabled) "ON" else "OFF"
            // The icon follows the same flag: controlIcSyncSelect when on, controlIcSync when off.
            Glide.with(this)
                .load(if (isSyncEnabled) MyControllerConfigModel.controlIcSyncSelect else MyControllerConfigModel.controlIcSync)
                .into((views.scheduler as ControlItemBinding).icon)
    }

    fun refreshAllStates() {
        // The panel background comes from controlBg and is delivered through a TargetCallback
        // bound to this view.
        Glide.with(this)
            .load(MyControllerConfigModel.controlBg)
            .into(TargetCallback(this, 2))

        // Read with default 0, so a missing setting counts as off and any nonzero value counts as
        // on.
        val isAirplaneModeOn = Settings.Global.getInt(
            context.contentResolver,
            "airplane_mode_on",
            0
        ) != 0
        val airplane = views.primary as ControlItemBinding
        airplane.state.text = if (isAirplaneModeOn) "ON" else "OFF"
        Glide.with(this)
            .load(
                if (isAirplaneModeOn) MyControllerConfigModel.commonControlIcAirplaneModeSelect
                else MyControllerConfigModel.commonControlIcAirplaneMode
            )
            .into(airplane.icon)

        // The Wi-Fi enabled flag comes from the application context's WifiManager and is written
        // to the tile stored in lock.
        val mWifiManager = context.applicationContext.getSystemService("wifi") as WifiManager
        val isSaverEnabled = mWifiManager.isWifiEnabled
        val wifi = views.lock as ControlItemBinding
        wifi.state.text = if (isSaverEnabled) "ON" else "OFF"
        Glide.with(this)
            .load(
                if (isSaverEnabled) MyControllerConfigModel.commonControlWifiSelect
                else MyControllerConfigModel.commonControlWifi
            )
            .into(wifi.icon)

        val isDataEnabled = `SettingsLauncher`.isMobileDataEnabled(context)
        val data = views.request as ControlItemBinding
        data.state.text = if (isDataEnabled) "ON" else "OFF"
        Glide.with(this)
            .load(
                if (isDataEnabled) MyControllerConfigModel.commonControlIcDataSelect
                else MyControllerConfigModel.commonControlIcData
            )
            .into(data.icon)

        // With no Bluetooth adapter this is null, and the tile shows OFF.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val isBluetoothEnabled = adapter != null && adapter.isEnabled
        val bluetooth = views.status as ControlItemBinding
        bluetooth.state.text = if (isBluetoothEnabled) "ON" else "OFF"
        Glide.with(this)
            .load(
                if (isBluetoothEnabled) MyControllerConfigModel.commonControlIcBluetoothSelect
                else MyControllerConfigModel.commonControlIcBluetooth
            )
            .into(bluetooth.icon)

        // Reuses the same sync refresh that runs on visibility changes.
        refreshSyncStatus()

        val isHotspotOn = `SettingsLauncher`.isHotspotEnabled(context)
        val hotspot = views.listener as ControlItemBinding
        hotspot.state.text = if (isHotspotOn) "ON" else "OFF"
        Glide.with(this)
            .load(
                if (isHotspotOn) MyControllerConfigModel.controlIcHotspotSelect
                else MyControllerConfigModel.controlIcHotspot
            )
            .into(hotspot.icon)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are dropped on detach, so this view holds no callers after it leaves the
        // window.
        windowsListener = null
        detailsListener = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires for ancestors; only a change of this view itself to
        // VISIBLE triggers the sync refresh.
        if (visibility == View.VISIBLE && changedView == this) {
            refreshSyncStatus()
        }
    }

    fun setDetailsNavigationListener(listener: DetailsNavigationListener?) {
        detailsListener = listener
    }

    fun setWindowsListener(listener: WindowsListener?) {
        windowsListener = listener
    }
}
