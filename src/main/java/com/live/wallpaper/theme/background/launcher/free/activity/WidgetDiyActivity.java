/*
 * Runs a screen where the user builds a home-screen widget from a row of image slots and watches a
 * preview update as slots change. onCreate reads the widget size and key from the launching
 * intent, binds the layout, obtains two view models, registers observers and wires the image list
 * and click handlers. It must finish before any other method here runs, since they all read
 * binding, imageDragAdapter or previewView. Picked images come back through onActivityResult into
 * the slot at replaceIndex. saveSelectedImages launches the save coroutine, and onDestroy deletes
 * the widget's file when a new widget was left unsaved.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.mediation.sdk.ui.AdSmallBannerView;
import com.bumptech.glide.a;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.model.BannerAdConfig;
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;
import com.wallpapers.uhd.live.themes.widgets.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.reflect.KClass;

import unnamed.ActivityAction;
import unnamed.ActivityCallback;
import unnamed.ActivityCoroutineBlock;
import unnamed.ActivityWidgetDiyBinding;
import unnamed.AdDisplaySettings;
import unnamed.AnalyticsHelper;
import unnamed.AppSingleton;
import unnamed.AppState;
import unnamed.AppViewModelFactory;
import unnamed.BannerAds;
import unnamed.BaseActivity;
import unnamed.BaseImageAdapter;
import unnamed.BillingViewModel;
import unnamed.BillingViewModelFactory;
import unnamed.CenterCropTransform;
import unnamed.CoinsObserver;
import unnamed.ConfigHolder;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLauncher;
import unnamed.DebugFlags;
import unnamed.ImageDragAdapter;
import unnamed.ImageRequestBuilder;
import unnamed.ImageRequestManager;
import unnamed.KotlinClassFactory;
import unnamed.LazyValue;
import unnamed.LifecycleScope;
import unnamed.LifecycleScopes;
import unnamed.MainDispatcher;
import unnamed.ModelCreationExtras;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.ObservableData;
import unnamed.ObserverWrapper;
import unnamed.PreconditionsChecker;
import unnamed.ReflectionHolder;
import unnamed.RemoteConfigManager;
import unnamed.RoundedCornersTransform;
import unnamed.SaveWidgetTask;
import unnamed.SchedulerDispatcher;
import unnamed.SharedState;
import unnamed.SpacingDecoration;
import unnamed.StringUtils;
import unnamed.ThemeInitializer;
import unnamed.ValueProvider;
import unnamed.ViewFinder;
import unnamed.ViewModelErrors;
import unnamed.WidgetDiyClickListener;
import unnamed.WidgetDiyObserver;
import unnamed.WidgetDiyViewModel;
import unnamed.WidgetFiles;

/**
 * Holds per-screen editing state in public fields; listeners and coroutine blocks constructed with
 * this activity can reach them directly.
 */
public final class WidgetDiyActivity
extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Assigned only in onCreate after every required view is found; it stays null if binding
     * fails, so no handler may run before onCreate completes.
     */
    public ActivityWidgetDiyBinding binding;
    public WidgetDiyViewModel model;
    public BillingViewModel billModel;
    public ImageDragAdapter imageDragAdapter;
    public ImageView previewView;
    /**
     * When true, onDestroy keeps the widget file and updateSaveButton shows the plain save label
     * instead of the coin cost.
     */
    public boolean saved;
    /**
     * Also switches updateSaveButton to the plain label, so no cost is shown while loading is
     * true.
     */
    public boolean loading;
    public int saveCount;
    /**
     * Chooses which preview view is shown: 1 selects preview1, 2 selects preview2, and any other
     * value selects preview3. It also picks the placeholder in updatePreview.
     */
    public int widgetSize = 1;
    public TimeMode timeMode = TimeMode.values()[0];
    /**
     * Either the key passed in the intent or, for a new widget, a key generated in onCreate;
     * onDestroy uses it to locate the file to delete.
     */
    public String widgetKey = "";
    /**
     * True when the intent carried no key, meaning the widget is being created rather than edited.
     */
    public boolean isNewWidget = true;
    /**
     * Slot index that the next returned image replaces; -1 means no slot is pending.
     * onActivityResult resets it after every successful result.
     */
    public int replaceIndex = -1;
    /**
     * Cost shown in the save label, computed lazily on first read by updateSaveButton.
     */
    public final LazyValue unlockCost;

    static {
        DEFAULT_VALUE = 0;
    }

    public WidgetDiyActivity() {
        ValueProvider costProvider = new ValueProvider(21);
        unlockCost = new LazyValue(costProvider);
        AppSingleton.getInstance().getClass();
    }

    @Override
    public final boolean useDarkStatusBar() {
        return false;
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        String string = null;
        // -1 is Activity.RESULT_OK, so only the success branch below touches the adapter.
        if (resultCode != -1) {
            if (resultCode == 64) {
                if (data != null) {
                    // The error text is read from the extra.error extra and falls back to a fixed
                    // message. It is logged only when debug is on, but the toast is always shown.
                    string = data.getStringExtra("extra.error");
                }
                if (string == null) {
                    string = "Unknown Error!";
                }
                if (DebugFlags.debug) {
                    Log.w("WidgetDiyActivity", string);
                }
                Toast.makeText(this, R.string.crop_fail, 0).show();
                return;
            }
        } else if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                ImageDragAdapter adapter = this.imageDragAdapter;
                int index = this.replaceIndex;
                String path = uri.toString();
                ArrayList items = adapter.items;
                // An index outside the list, including the -1 default, leaves the items unchanged,
                // yet the preview below still shows the new Uri and the button is still enabled.
                if (index >= 0 && index < items.size()) {
                    items.set(index, path);
                    adapter.notifyItemChanged(index);
                }
                // Cleared so that a later result cannot overwrite the same slot by accident.
                this.replaceIndex = -1;
                this.updatePreview(uri.toString());
                ((Button) this.binding.btnAction).setEnabled(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // With no intent or no extra, the size defaults to 1, which selects preview1 below.
        this.widgetSize = intent != null ? intent.getIntExtra("com.wallpapers.uhd.live.themes.widgets.widget.size", 1) : 1;
        Intent intent2 = this.getIntent();
        String string = intent2 != null ? intent2.getStringExtra("key") : null;
        if (string == null) {
            string = "";
        }
        this.widgetKey = string;
        // An empty key marks a new widget and gets a generated key such as Widget_DIY_2_ followed
        // by the current time in milliseconds for size 2.
        this.isNewWidget = string.length() == 0;
        if (this.isNewWidget) {
            AdDisplaySettings adDisplaySettings = AdDisplaySettings.INSTANCE;
            this.widgetKey = "Widget_DIY_" + this.widgetSize + '_' + System.currentTimeMillis();
        }
        this.imageDragAdapter = new ImageDragAdapter();
        View root = this.getLayoutInflater().inflate(R.layout.activity_widget_diy, null, false);
        // Holds the id of the view currently being looked up, so that leaving the block early lets
        // the final throw name exactly that view.
        int missingId;
        // Binds every view of the layout; leaves the block at the first one that is missing
        bind: {
            missingId = R.id.ad_view;
            AdSmallBannerView adView = (AdSmallBannerView) ViewFinder.findChildViewById(R.id.ad_view, root);
            if (adView == null) break bind;
            missingId = R.id.back;
            ImageView back = (ImageView) ViewFinder.findChildViewById(R.id.back, root);
            if (back == null) break bind;
            missingId = R.id.bg_top;
            View bgTop = ViewFinder.findChildViewById(R.id.bg_top, root);
            if (bgTop == null) break bind;
            missingId = R.id.btn_action;
            Button btnAction = (Button) ViewFinder.findChildViewById(R.id.btn_action, root);
            if (btnAction == null) break bind;
            missingId = R.id.btn_vip;
            Button btnVip = (Button) ViewFinder.findChildViewById(R.id.btn_vip, root);
            if (btnVip == null) break bind;
            missingId = R.id.choose_photo;
            if (((ConstraintLayout) ViewFinder.findChildViewById(R.id.choose_photo, root)) == null) break bind;
            missingId = R.id.clear;
            ImageView clear = (ImageView) ViewFinder.findChildViewById(R.id.clear, root);
            if (clear == null) break bind;
            missingId = R.id.coin_container;
            ConstraintLayout coinContainer = (ConstraintLayout) ViewFinder.findChildViewById(R.id.coin_container, root);
            if (coinContainer == null) break bind;
            missingId = R.id.coins;
            TextView coins = (TextView) ViewFinder.findChildViewById(R.id.coins, root);
            if (coins == null) break bind;
            missingId = R.id.iv_list;
            RecyclerView ivList = (RecyclerView) ViewFinder.findChildViewById(R.id.iv_list, root);
            if (ivList == null) break bind;
            missingId = R.id.list_title;
            if (((TextView) ViewFinder.findChildViewById(R.id.list_title, root)) == null) break bind;
            missingId = R.id.loading;
            ProgressBar loadingBar = (ProgressBar) ViewFinder.findChildViewById(R.id.loading, root);
            if (loadingBar == null) break bind;
            missingId = R.id.preview1;
            ImageView preview1 = (ImageView) ViewFinder.findChildViewById(R.id.preview1, root);
            if (preview1 == null) break bind;
            missingId = R.id.preview2;
            ImageView preview2 = (ImageView) ViewFinder.findChildViewById(R.id.preview2, root);
            if (preview2 == null) break bind;
            missingId = R.id.preview3;
            ImageView preview3 = (ImageView) ViewFinder.findChildViewById(R.id.preview3, root);
            if (preview3 == null) break bind;
            missingId = R.id.preview_container;
            FrameLayout previewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.preview_container, root);
            if (previewContainer == null) break bind;
            missingId = R.id.revert;
            ImageView revert = (ImageView) ViewFinder.findChildViewById(R.id.revert, root);
            if (revert == null) break bind;
            missingId = R.id.time;
            TextView time = (TextView) ViewFinder.findChildViewById(R.id.time, root);
            if (time == null) break bind;
            missingId = R.id.time_interval;
            ConstraintLayout timeInterval = (ConstraintLayout) ViewFinder.findChildViewById(R.id.time_interval, root);
            if (timeInterval == null) break bind;
            missingId = R.id.time_title;
            if (((TextView) ViewFinder.findChildViewById(R.id.time_title, root)) == null) break bind;
            missingId = R.id.title;
            if (((TextView) ViewFinder.findChildViewById(R.id.title, root)) == null) break bind;
            missingId = R.id.tv_action;
            TextView tvAction = (TextView) ViewFinder.findChildViewById(R.id.tv_action, root);
            if (tvAction == null) break bind;
            missingId = R.id.tv_num;
            TextView tvNum = (TextView) ViewFinder.findChildViewById(R.id.tv_num, root);
            if (tvNum == null) break bind;
            missingId = R.id.tv_vip;
            TextView tvVip = (TextView) ViewFinder.findChildViewById(R.id.tv_vip, root);
            if (tvVip == null) break bind;

            // The layout root is cast directly, so the layout's top element has to be a
            // ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            this.binding = new ActivityWidgetDiyBinding(rootLayout, adView, back, bgTop, btnAction, btnVip, clear,
                    coinContainer, coins, ivList, loadingBar, preview1, preview2, preview3, previewContainer, revert,
                    time, timeInterval, tvAction, tvNum, tvVip);
            this.setContentView(rootLayout);
            RemoteConfigManager configManager = ConfigHolder.configManager;
            // The remote banner config decides whether this screen shows a banner and whether it
            // is collapsible.
            BannerAdConfig config = RemoteConfigManager.getInstance().getBannerAdConfig(false);
            BannerAds.show(this, (AdSmallBannerView) this.binding.adView, config.getWidgetDiyEnabled(),
                    config.getWidgetDiyCollapsible());

            // View models are fetched from this activity's store under the default key prefix plus
            // the class name, so recreating the activity returns the same instance.
            AppViewModelFactory factory = new AppViewModelFactory(Objects.requireNonNull(this.getApplication()), 7);
            ModelStore viewModelStore = this.getViewModelStore();
            ModelCreationExtras creationExtras = this.getDefaultViewModelCreationExtras();
            ModelProvider provider = new ModelProvider(viewModelStore, factory, creationExtras);
            KotlinClassFactory classFactory = ReflectionHolder.factory;
            KClass modelClass = classFactory.getOrCreateKotlinClass(WidgetDiyViewModel.class);
            String qualifiedName = modelClass.getQualifiedName();
            // A class without a qualified name cannot be keyed, so creation stops by throwing.
            if (qualifiedName == null) {
                ViewModelErrors.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
                return;
            }
            this.model = (WidgetDiyViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);
            AnalyticsHelper.logEvent("A_Wi_Diy_onCreate");

            BillingViewModelFactory billFactory = new BillingViewModelFactory(0);
            ModelStore billStore = this.getViewModelStore();
            ModelCreationExtras billExtras = this.getDefaultViewModelCreationExtras();
            ModelProvider billProvider = new ModelProvider(billStore, billFactory, billExtras);
            KClass billClass = classFactory.getOrCreateKotlinClass(BillingViewModel.class);
            String billName = billClass.getQualifiedName();
            if (billName == null) {
                ViewModelErrors.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
                return;
            }
            this.billModel = (BillingViewModel) billProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(billName), billClass);

            ThemeApplication application = ThemeApplication.instance;
            // When the primary unlock mode does not use coins, the coin container is hidden (8 is
            // View.GONE); the coin observer also receives this flag.
            boolean primaryUsesCoins = UnlockModeKt.primaryUsesCoins(StringUtils.getUnlockMode());
            int gone = 8;
            if (!primaryUsesCoins) {
                this.binding.coinContainer.setVisibility(8);
            }
            ObservableData coinsData = ThemeInitializer.coinsData;
            CoinsObserver coinsObserver = new CoinsObserver(this, primaryUsesCoins, 5);
            // These observers are bound to the activity lifecycle, so their callbacks stop once it
            // is destroyed.
            coinsData.observe(this, new ObserverWrapper(24, coinsObserver));
            ObservableData sharedData = SharedState.getInstance().data;
            coinsData = null;
            sharedData.observe(this, new ObserverWrapper(24, new WidgetDiyObserver(this, 0)));
            ObservableData stateData = AppState.getLiveData();
            stateData.observe(this, new ObserverWrapper(24, new WidgetDiyObserver(this, 1)));

            this.binding.back.setOnClickListener(new WidgetDiyClickListener(this, 2));
            ((Button) this.binding.btnAction).setEnabled(false);
            // Exactly one preview is visible for sizes 1 to 3 (0 is View.VISIBLE). A size outside
            // 1 to 3 hides all three while previewView still points to preview3.
            this.binding.preview1.setVisibility(this.widgetSize == 1 ? 0 : 8);
            this.binding.preview2.setVisibility(this.widgetSize == 2 ? 0 : 8);
            this.binding.preview3.setVisibility(this.widgetSize == 3 ? 0 : gone);
            ImageView preview;
            if (this.widgetSize == 1) {
                preview = this.binding.preview1;
            } else if (this.widgetSize == 2) {
                preview = this.binding.preview2;
            } else {
                preview = this.binding.preview3;
            }
            // updatePreview loads images into this view, so it has to be set before any image is
            // chosen.
            this.previewView = preview;
            this.binding.coinContainer.setOnClickListener(new WidgetDiyClickListener(this, 3));
            // Horizontal list (orientation 0) with a 7 dp gap between items, converted to pixels
            // for the current display density.
            this.binding.ivList.setLayoutManager(new LinearLayoutManager(this, 0, false));
            int spacing = (int) TypedValue.applyDimension(1, 7.0F, this.getResources().getDisplayMetrics());
            this.binding.ivList.addItemDecoration(new SpacingDecoration(0, spacing, 2));
            this.binding.ivList.setAdapter(this.imageDragAdapter);
            // Starts a coroutine in the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            CoroutineLauncher.launch(LifecycleScopes.of(this), null, null, new ActivityCoroutineBlock(this, null, 1), 3);
            BaseImageAdapter adapter = this.imageDragAdapter;
            // Item and child clicks on the image list are routed to callbacks that hold this
            // activity.
            adapter.onItemClick = new ActivityCallback(this, 25);
            adapter.onItemChildClick = new ActivityAction(this, 16);
            ((Button) this.binding.btnVip).setOnClickListener(new WidgetDiyClickListener(this, 4));
            ((Button) this.binding.btnAction).setOnClickListener(new WidgetDiyClickListener(this, 5));
            this.binding.clear.setOnClickListener(new WidgetDiyClickListener(this, 6));
            this.binding.revert.setOnClickListener(new WidgetDiyClickListener(this, 0));
            this.binding.timeInterval.setOnClickListener(new WidgetDiyClickListener(this, 1));
            return;
        }
        // Reached only when the binding block was left early; missingId names the first view that
        // was not found.
        PreconditionsChecker.throwNpe("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.isNewWidget && !this.saved && this.widgetKey.length() > 0) {
            String string = WidgetFiles.baseDir;
            WidgetFiles.delete(WidgetFiles.getWidgetFile(this, this.widgetKey));
        }
    }

    /**
     * Collects the non-empty image paths in list order, for example ["a", "", "b"] becomes ["a",
     * "b"], and launches SaveWidgetTask on the main dispatcher with listIndex. It does nothing
     * when every slot is empty.
     */
    public final void saveSelectedImages(int listIndex) {
        BaseImageAdapter adapter = this.imageDragAdapter;
        List images = Collections.unmodifiableList(adapter.items);
        if (images == null) return;
        ArrayList<String> selected = new ArrayList<>();
        for (String path : (List<String>) images) {
            if (path.length() > 0) {
                selected.add(path);
            }
        }
        if (selected.isEmpty()) return;
        LifecycleScope scope = LifecycleScopes.of(this);
        SchedulerDispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
        CoroutineLauncher.launch(scope, MainDispatcher.instance, null, new SaveWidgetTask(this, listIndex, selected, null), 2);
    }

    public final void updateSaveButton() {
        // Before the first save and while not loading, the label shows the unlock cost with a coin
        // icon and the unlock background; otherwise it shows the plain save text.
        if (!this.saved && !this.loading) {
            ((TextView) this.binding.tvAction).setText(this.getString(R.string.save_n,
                    Integer.valueOf(((Number) this.unlockCost.getValue()).intValue())));
            ((TextView) this.binding.tvAction).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coins, 0);
            ((Button) this.binding.btnAction).setBackgroundResource(R.drawable.bg_btn_unlock);
        } else {
            ((TextView) this.binding.tvAction).setText(R.string.save);
            ((TextView) this.binding.tvAction).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((Button) this.binding.btnAction).setBackgroundResource(R.drawable.bg_btn);
        }
    }

    /**
     * Shows path in the preview with center crop and 20 dp rounded corners. An empty path falls
     * back to the first filled slot, and if none is filled a size placeholder is shown. It then
     * refreshes the filled-count text.
     */
    public final void updatePreview(String path) {
        int radius = (int) TypedValue.applyDimension(1, 20.0F, this.getResources().getDisplayMetrics());
        if (path.length() == 0) {
            // Falls back to the first non-empty image in the list
            BaseImageAdapter adapter = this.imageDragAdapter;
            ArrayList items = adapter.items;
            String first = "";
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (((CharSequence) items.get(i)).length() > 0) {
                    first = (String) items.get(i);
                    break;
                }
            }
            path = first;
        }
        // Non-empty paths are parsed as Uri strings, which is the form onActivityResult stores in
        // the list.
        if (path.length() > 0) {
            ImageRequestManager requests = a.c(this).e(this);
            Uri uri = Uri.parse(path);
            ImageRequestBuilder request = (ImageRequestBuilder) requests.asType(Drawable.class).load(uri)
                    .transform(new CenterCropTransform(), new RoundedCornersTransform(radius));
            request.into(this.previewView);
        } else {
            // Size 2 uses the medium placeholder; sizes 1, 3 and any other value use the large
            // one.
            int placeholder = this.widgetSize == 2 ? R.drawable.widget_preview_medium : R.drawable.widget_preview_large;
            ImageRequestBuilder request = (ImageRequestBuilder) a.c(this).e(this).load(placeholder)
                    .transform(new CenterCropTransform(), new RoundedCornersTransform(radius));
            request.into(this.previewView);
        }
        TextView countView = (TextView) this.binding.tvNum;
        // The count text takes the filled count and the total slot count, for example 3 filled out
        // of 10 slots.
        Integer filledCount = this.imageDragAdapter.getFilledCount();
        BaseImageAdapter adapter = this.imageDragAdapter;
        countView.setText(this.getString(R.string.num_10, filledCount, Integer.valueOf(adapter.items.size())));
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it updates the time label and enables
     * the action button only if at least one slot holds an image.
     */
    public final void setTimeMode(TimeMode timeMode) {
        if (this.timeMode == timeMode) {
            return;
        }
        this.timeMode = timeMode;
        this.binding.time.setText(timeMode.getText());
        View actionButton = (Button) this.binding.btnAction;
        actionButton.setEnabled(this.imageDragAdapter.getFilledCount() > 0);
    }
}
