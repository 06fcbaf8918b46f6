/*
 * Shows a list of permission rows grouped under three section headings and keeps each row's
 * granted state current. onCreate inflates the layout, checks that every required child view
 * exists, binds them, moves the back button below the status bar and attaches the lazily built
 * SettingsAdapter to the RecyclerView. buildItems assembles the rows and submits them to that same
 * adapter. It runs from onResume, so the list is rebuilt each time the screen comes back to the
 * foreground, and by then onCreate has always attached the adapter. The position fields record
 * where certain rows landed in the latest list.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wallpapers.uhd.live.themes.widgets.R;

import java.util.ArrayList;

import unnamed.ActivityControlPermissionsBinding;
import unnamed.Analytics;
import unnamed.AppComponentFactory;
import unnamed.ClickListener;
import unnamed.DeviceSettings;
import unnamed.ItemsProvider;
import unnamed.LazyValue;
import unnamed.PermissionChecker;
import unnamed.PreconditionsChecker;
import unnamed.ServiceProvider;
import unnamed.SettingItem;
import unnamed.SettingType;
import unnamed.SettingsAdapter;
import unnamed.ThemeActivity;
import unnamed.ViewFinder;

public final class ControlPermissionsActivity extends ThemeActivity {
    /**
     * Section titles carry the tags "1", "2" and "3". Both item tags are "0", so a tag alone does
     * not tell the accessibility row from a system-setting row.
     */
    private static final String TAG_SECTION_NECESSARY = "1";
    private static final String TAG_ACCESSIBILITY = "0";
    private static final String TAG_SECTION_ENHANCED = "2";
    private static final String TAG_SYSTEM = "0";
    private static final String TAG_SECTION_RECOMMENDED = "3";
    public ActivityControlPermissionsBinding binding;
    /**
     * Each position field is taken from list.size() at a point in buildItems and is overwritten on
     * every rebuild. selfStartIndex and highlightIndex use -1 to mean no row.
     */
    public int necessaryEnd;
    public int selfStartIndex;
    /**
     * buildItems reads the Enabled flags but never writes them, and passes each one as its row's
     * first boolean. For the battery, overlay, write-settings and notification rows, the second
     * boolean comes from a live system check.
     */
    public boolean selfStartEnabled;
    public int batteryIndex;
    public boolean batteryEnabled;
    public int recommendedIndex;
    public boolean floatWindowEnabled;
    public int floatWindowIndex;
    public boolean writeSettingEnabled;
    public int writeSettingIndex;
    public boolean notificationEnabled;
    public int highlightIndex;
    public final boolean edgeToEdge;
    /**
     * Holds the SettingsAdapter, created from the ItemsProvider on the first getValue(). onCreate
     * and buildItems both read it, so the RecyclerView and submitList share one instance.
     */
    public final LazyValue adapter;

    public ControlPermissionsActivity() {
        AppComponentFactory.get();
        edgeToEdge = true;
        ItemsProvider itemsProvider = new ItemsProvider(this, 24);
        adapter = new LazyValue(itemsProvider);
    }

    @Override
    public final boolean isEdgeToEdge() {
        return this.edgeToEdge;
    }

    /**
     * Builds every row in display order and hands the list to the adapter. With auto-start
     * supported the positions are: heading 0, accessibility 1, heading 2, self-start 3, battery 4,
     * heading 5, overlay 6, write settings 7, notification 8. Without auto-start, every row from
     * battery onward moves up by one.
     */
    public final void buildItems() {
        ArrayList list = new ArrayList();
        String string = getString(R.string.necessary_permissions);
        list.add(new SettingItem(SettingType.TITLE, TAG_SECTION_NECESSARY, string, (String) null, 0, false, false, null, 1016));
        // necessaryEnd is 1 here, the position just after the first heading and before the
        // accessibility row is added.
        this.necessaryEnd = list.size();
        String string2 = getString(R.string.open_acc_title);
        AppComponentFactory.get();
        String string3 = getString(R.string.open_acc_subtitle_1);
        ServiceProvider serviceProvider = ServiceProvider.Companion;
        serviceProvider.ensureInitialized();
        PermissionChecker companion = PermissionChecker.Companion;
        // This result becomes the accessibility row's second flag; its first flag is always false.
        boolean n = PermissionChecker.isAccessibilityEnabled(this);
        AppComponentFactory.get();
        String string4 = getString(R.string.open_acc_tertiary_title);
        list.add(new SettingItem(SettingType.SETTING1, TAG_ACCESSIBILITY, string2, string3, R.drawable.control_img_acc, false, n, string4, 384));
        String string5 = getString(R.string.enhanced_stability_permissions);
        list.add(new SettingItem(SettingType.TITLE, TAG_SECTION_ENHANCED, string5, (String) null, 0, false, false, null, 1016));
        serviceProvider.ensureInitialized();
        // The self-start row is added only on devices that pass this check. Otherwise
        // selfStartIndex becomes -1 and no row takes that slot.
        if (DeviceSettings.isAutoStartSupported(this)) {
            this.selfStartIndex = list.size();
            String string6 = getString(R.string.open_self_start_title);
            String string7 = getString(R.string.open_self_start_subtitle);
            boolean selfStartEnabled = this.selfStartEnabled;
            list.add(new SettingItem(SettingType.SETTING2, TAG_SYSTEM, string6, string7, R.drawable.control_img_auto_start, selfStartEnabled, false, (String) null, 512));
        } else {
            this.selfStartIndex = -1;
        }
        // Recorded before the add, so this is the battery row's own position: 4 with auto-start, 3
        // without.
        this.batteryIndex = list.size();
        String string8 = getString(R.string.open_bat_title);
        String string9 = getString(R.string.open_bat_subtitle);
        boolean batteryEnabled = this.batteryEnabled;
        serviceProvider.ensureInitialized();
        boolean isBatteryOptimizationIgnored = DeviceSettings.isBatteryOptimizationIgnored(this);
        list.add(new SettingItem(SettingType.SETTING2, TAG_SYSTEM, string8, string9, R.drawable.control_img_bat, batteryEnabled, isBatteryOptimizationIgnored, (String) null, 768));
        String string10 = getString(R.string.recommended_permissions);
        String string11 = getString(R.string.recommended_permissions_reason);
        list.add(new SettingItem(SettingType.TITLE, TAG_SECTION_RECOMMENDED, string10, string11, 0, false, false, null, 1008));
        // Taken after the recommended heading is added, so it equals the position the overlay row
        // is about to take.
        this.recommendedIndex = list.size();
        String string12 = getString(R.string.float_window);
        String string13 = getString(R.string.float_window_subtitle);
        boolean floatWindowEnabled = this.floatWindowEnabled;
        serviceProvider.ensureInitialized();
        boolean canDrawOverlays = Settings.canDrawOverlays(this);
        list.add(new SettingItem(SettingType.SETTING2, TAG_SYSTEM, string12, string13, R.drawable.control_img_flo, floatWindowEnabled, canDrawOverlays, (String) null, 896));
        this.floatWindowIndex = list.size();
        String string14 = getString(R.string.write_setting);
        String string15 = getString(R.string.write_setting_subtitle);
        boolean writeSettingEnabled = this.writeSettingEnabled;
        serviceProvider.ensureInitialized();
        boolean canWrite = Settings.System.canWrite(this);
        list.add(new SettingItem(SettingType.SETTING2, TAG_SYSTEM, string14, string15, R.drawable.control_img_wri, writeSettingEnabled, canWrite, (String) null, 896));
        this.writeSettingIndex = list.size();
        String string16 = getString(R.string.notification);
        String string17 = getString(R.string.notification_subtitle);
        boolean z7 = this.notificationEnabled;
        serviceProvider.ensureInitialized();
        boolean notificationGranted = PermissionChecker.isNotificationEnabled(this);
        list.add(new SettingItem(SettingType.SETTING2, TAG_SYSTEM, string16, string17, R.drawable.control_img_not, z7, notificationGranted, (String) null, 896));
        // After a rebuild, no row is marked for highlight.
        this.highlightIndex = -1;
        ((SettingsAdapter) this.adapter.getValue()).submitList(list);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent. The root is a ConstraintLayout and becomes the content view
        // only once every required child has been found.
        View view = layoutInflater.inflate(R.layout.activity_control_permissions, null, false);
        // id always holds the view currently being looked up, so if a lookup returns null the
        // failure message below names that missing view.
        int id = R.id.back;
        ImageView back = (ImageView) ViewFinder.findChildView(R.id.back, view);
        if (back != null) {
            id = R.id.big_title;
            if ((TextView) ViewFinder.findChildView(R.id.big_title, view) != null) {
                id = R.id.setting_recycle;
                RecyclerView settingRecycle = (RecyclerView) ViewFinder.findChildView(R.id.setting_recycle, view);
                if (settingRecycle != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    this.binding = new ActivityControlPermissionsBinding(root, back, settingRecycle);
                    setContentView(root);
                    if (isEdgeToEdge()) {
                        ActivityControlPermissionsBinding activityControlPermissionsBinding = this.binding;
                        ViewGroup.LayoutParams layoutParams = activityControlPermissionsBinding.back.getLayoutParams();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // Top margin is the status bar height (0 if the platform dimen is absent)
                        // plus 8 dp. For example, a 72 px status bar at density 3 gives 72 + 24 =
                        // 96 px.
                        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        marginLayoutParams.topMargin = (identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0) + ((int) TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics()));
                    }
                    ActivityControlPermissionsBinding activityControlPermissionsBinding2 = this.binding;
                    activityControlPermissionsBinding2.back.setOnClickListener(new ClickListener(this, 29));
                    ActivityControlPermissionsBinding activityControlPermissionsBinding3 = this.binding;
                    activityControlPermissionsBinding3.settingRecycle.setLayoutManager(new LinearLayoutManager(this));
                    ActivityControlPermissionsBinding activityControlPermissionsBinding4 = this.binding;
                    // Attached once here; buildItems, called from onResume, fills it afterwards.
                    activityControlPermissionsBinding4.settingRecycle.setAdapter((SettingsAdapter) this.adapter.getValue());
                    Analytics.logEvent("A_OpenControl_onCreate");
                    return;
                }
            }
        }
        // Reached only when one of the back, big_title or setting_recycle views is missing.
        PreconditionsChecker.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up permissions the user granted or revoked in a
        // settings screen while away.
        buildItems();
    }
}
