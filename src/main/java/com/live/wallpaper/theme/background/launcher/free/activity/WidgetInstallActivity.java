/*
 * Shows an install or save screen for a widget entity passed in the launch intent, and gates it
 * behind VIP status, a reward ad or a watermark. onCreate checks and binds the layout, starts a
 * banner, resolves view models and observes global state, then passes the intent to handleIntent;
 * onNewIntent reuses the same path. handleIntent resets the per-widget flags, reads the intent
 * extras and starts a LoadWidgetJob tagged with the current loadGeneration. It then observes
 * either theme-driven or standalone resource data. The boolean flags (isVip, canUse,
 * rewardUnlocked, watermarkRemoved and the theme variants) are read by isWatermarkRequired,
 * updateWatermarkFlag and updateButtons, which must be re-run whenever those flags change for the
 * screen to stay consistent.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.google.android.material.tabs.TabLayout;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetPinnedReceiver;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.reflect.KClass;

import unnamed.ActionCallback;
import unnamed.ActivityScope;
import unnamed.ActivityWidgetInstallBinding;
import unnamed.AdCallback;
import unnamed.AdConfigRegistry;
import unnamed.AdDisplaySettings;
import unnamed.AdLoadCallback;
import unnamed.AdLoadingCallback;
import unnamed.AdMediationManager;
import unnamed.AdNativeConfig;
import unnamed.AdRequestFactory;
import unnamed.Analytics;
import unnamed.AppComponentFactory;
import unnamed.AppEventHub;
import unnamed.AppSetup;
import unnamed.AppViewModel;
import unnamed.BackPressedHandler;
import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.ConfigHolder;
import unnamed.CoroutineLauncher;
import unnamed.DefaultViewModelFactory;
import unnamed.ErrorLogger;
import unnamed.Initializer;
import unnamed.IoCoroutineContext;
import unnamed.IoDispatcher;
import unnamed.KotlinReflection;
import unnamed.KotlinReflectionFactory;
import unnamed.LazyValue;
import unnamed.LifecycleScopes;
import unnamed.LiveDataTracker;
import unnamed.LoadWidgetJob;
import unnamed.LoadingDialog;
import unnamed.MainDispatcher;
import unnamed.MutableLiveDataTracker;
import unnamed.ObserverAdapter;
import unnamed.PaywallCallback;
import unnamed.PaywallHelper;
import unnamed.PendingTask;
import unnamed.PreconditionsChecker;
import unnamed.RemoteConfigManager;
import unnamed.ResourceType;
import unnamed.ResourceViewModel;
import unnamed.ResultObserver;
import unnamed.RewardCallback;
import unnamed.StringUtils;
import unnamed.TextSearch;
import unnamed.ThemeInitializer;
import unnamed.UnlockType;
import unnamed.ViewFinder;
import unnamed.ViewModelExtras;
import unnamed.ViewModelResolver;
import unnamed.ViewModelStorage;
import unnamed.ViewPagerPageCallback;
import unnamed.WaterMaskCallback;
import unnamed.WaterMaskUnlockDialog;
import unnamed.WatermarkStyle;
import unnamed.WatermarkUtils;
import unnamed.WidgetInstallHost;
import unnamed.WidgetSettings;
import unnamed.WidgetViewModel;

public final class WidgetInstallActivity extends BaseActivity implements WidgetInstallHost {
    public static final int INITIAL_STATE;
    /**
     * Theme data, set and observed only for theme installs; handleIntent drops its observers
     * before a new widget is loaded.
     */
    public MutableLiveDataTracker themeData;
    /**
     * Guards the one-time wiring of click listeners and the page callback in handleIntent, so
     * later intents do not register a second page callback.
     */
    public boolean viewsInitialized;
    /**
     * Cancelled in onDestroy when set.
     */
    public PendingTask pendingTask;
    /**
     * Registered once on the pager in handleIntent and unregistered in onDestroy.
     */
    public ViewPagerPageCallback pageChangeCallback;
    /**
     * Incremented for every accepted intent and handed to each LoadWidgetJob, so every job carries
     * the generation it was started for.
     */
    public int loadGeneration;
    /**
     * Together with isPetWidget, decides whether reportPetInstall logs anything; both are reset to
     * false for each new intent.
     */
    public boolean installSucceeded;
    public boolean isPetWidget;
    public int currentPage;
    /**
     * Size picked by the user; 0 or a negative value means "use the widget's own size" in
     * showWatermarkUnlockDialog.
     */
    public int selectedSize;
    /**
     * Counts as access to the widget even when canUse is false; isWatermarkRequired and
     * updateButtons both read it.
     */
    public boolean rewardUnlocked;
    public ActivityWidgetInstallBinding binding;
    public PaywallHelper paywallHelper;
    public ResourceViewModel resourceViewModel;
    /**
     * These flags come from intent extras and are re-read on every accepted intent; canUse
     * defaults to true, and the others default to false.
     */
    public boolean needSaveAllSizes;
    public boolean isUpdate;
    public boolean multipleSizeDisplay;
    public boolean canUse;
    public boolean fromThemeInstall;
    /**
     * Until themeInfoLoaded is true, isThemeWatermarkRequired ignores themeUnlocked and uses the
     * unlock mode, VIP status and canUse instead.
     */
    public boolean themeInfoLoaded;
    public boolean themeUnlocked;
    public boolean themeWatermarkRemoved;
    public boolean isVip;
    public boolean watermarkRemoved;
    /**
     * Null until the first valid intent arrives; the watermark checks return false while it is
     * null.
     */
    public MyWidgetEntity myWidget;
    public WidgetSettings widgetSettings;
    public MutableLiveDataTracker unlockRecordData;
    public MutableLiveDataTracker resourceData;
    public MutableLiveDataTracker themeResourceData;
    /**
     * Never null: an absent extra is replaced by an empty array.
     */
    public int[] updateAppWidgetIds = new int[0];
    /**
     * Maps a widget size (Integer key) to a preview path (String value); it is cleared for each
     * new intent.
     */
    public final LinkedHashMap previewBySize = new LinkedHashMap<>();
    /**
     * Parameters for the pet-install analytics event; handleIntent resets them to "small" and
     * empty strings.
     */
    public String eventItem = "small";
    public String styleKey = "";
    public String bgKey = "";
    public String petKey = "";
    /**
     * Widget key cut at the first "~", used to look up unlock records, theme data and resources.
     */
    public String baseKey = "";
    /**
     * Number of unlocks shown on the unlock button, evaluated lazily through the Initializer and
     * read through getUnlockCount.
     */
    public final LazyValue unlockCount;
    public final BackPressedHandler backPressedHandler;

    static {
        INITIAL_STATE = 0;
    }

    public WidgetInstallActivity() {
        AppSetup.getInstance();
        Initializer initializer = new Initializer(23);
        unlockCount = new LazyValue(initializer);
        backPressedHandler = new BackPressedHandler(this, 1);
    }

    /**
     * True only when a widget is loaded, the screen was not opened from a theme install, the
     * unlock mode has a watermark tier, the user is not VIP and the widget type is not 900. Unlike
     * isWatermarkRequired, it does not look at rewardUnlocked, canUse or watermarkRemoved.
     */
    public static final boolean needsWatermarkUnlock(WidgetInstallActivity activity) {
        if (activity.myWidget != null && !activity.fromThemeInstall) {
            ThemeApplication app = ThemeApplication.instance;
            if (UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode()) && !activity.isVip) {
                if (activity.myWidget.getType() != 900) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens a dialog that cannot be cancelled, so the user leaves it only through its own actions,
     * which report back through WaterMaskCallback. Size example: selectedSize 3 gives 3;
     * selectedSize 0 falls back to myWidget.getSize(), so myWidget must be set in that case.
     */
    public static final void showWatermarkUnlockDialog(WidgetInstallActivity activity) {
        int size = activity.selectedSize;
        Integer integer = size;
        if (size <= 0) {
            integer = null;
        }
        int intValue;
        if (integer != null) {
            intValue = integer;
        } else {
            intValue = activity.myWidget.getSize();
        }
        // Prefer the preview rendered for this size, then the activity's previews
        String preview = (String) activity.previewBySize.get(intValue);
        // Preview fallback order: the path stored for that size in previewBySize, then
        // previewPath, then defaultPreviewPath; the result can still be null.
        if (preview == null) {
            preview = activity.previewPath;
            if (preview == null) {
                preview = activity.defaultPreviewPath;
            }
        }
        WaterMaskCallback callback = new WaterMaskCallback(activity);
        WaterMaskUnlockDialog dialog = new WaterMaskUnlockDialog();
        dialog.previewPath = preview;
        dialog.unlockType = UnlockType.WIDGET;
        dialog.size = intValue;
        dialog.style = WatermarkStyle.DEFAULT;
        dialog.callback = callback;
        dialog.setCancelable(false);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        dialog.show(supportFragmentManager, "WaterMaskUnlock");
    }

    /**
     * "Install" labels appear only when the screen is not an update and AdDisplaySettings is
     * enabled for this context; in every other case both the big and the inline label read "Save".
     */
    public final void updateActionText() {
        if (!isUpdate) {
            AdDisplaySettings settings = AdDisplaySettings.INSTANCE;
            if (AdDisplaySettings.isEnabled(this)) {
                binding.bigTvAction.setText(com.wallpapers.uhd.live.themes.widgets.R.string.install_widget);
                ((TextView) binding.tvApplyInline).setText(com.wallpapers.uhd.live.themes.widgets.R.string.install);
                return;
            }
        }
        binding.bigTvAction.setText(com.wallpapers.uhd.live.themes.widgets.R.string.save);
        ((TextView) binding.tvApplyInline).setText(com.wallpapers.uhd.live.themes.widgets.R.string.save);
    }

    /**
     * Writes the computed watermark state onto the entity and does nothing while no widget is
     * loaded. VIP users and unlock modes without a watermark tier always get false.
     */
    public final void updateWatermarkFlag() {
        MyWidgetEntity widget = this.myWidget;
        if (widget != null) {
            boolean watermarked;
            if (!isVip) {
                ThemeApplication app = ThemeApplication.instance;
                if (UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode())) {
                    // Theme installs use the theme rule directly; other widgets go through
                    // isWatermarkRequired, which also excludes type 900 and requires access
                    // through a reward or canUse.
                    watermarked = fromThemeInstall ? isThemeWatermarkRequired() : isWatermarkRequired();
                } else {
                    watermarked = false;
                }
            } else {
                watermarked = false;
            }
            widget.setWatermarked(watermarked);
        }
    }

    @Override
    public final void onBackClicked() {
        // The back action goes through an interstitial request for the "widget_install_back"
        // placement, and ActionCallback handles what follows; the analytics event is logged right
        // after the request, whatever the ad outcome.
        AdRequestFactory.showInterstitial(this, "widget_install_back", "widget_install_back", true,
                new ActionCallback(this, 28));
        Analytics.logEvent("A_Wi_Install_Back_onClick");
    }

    @Override
    public final boolean isFullScreen() {
        // This screen keeps the system bars; the base activity reads this value.
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is inflated without a parent, and its root becomes the content view once
        // every required child is found.
        View view = getLayoutInflater()
                .inflate(com.wallpapers.uhd.live.themes.widgets.R.layout.activity_widget_install, null, false);
        // missingId always holds the ID being looked up, so when a lookup returns null the nested
        // checks fall through to the final failure with that ID. Example: if ad_view and
        // big_btn_action exist but big_tv_action does not, the message names big_tv_action.
        int missingId = com.wallpapers.uhd.live.themes.widgets.R.id.ad_view;
        AdNewMediumBannerView adView = (AdNewMediumBannerView) ViewFinder.findChildViewById(
                com.wallpapers.uhd.live.themes.widgets.R.id.ad_view, view);
        if (adView != null) {
            missingId = com.wallpapers.uhd.live.themes.widgets.R.id.big_btn_action;
            Button bigBtnAction = (Button) ViewFinder.findChildViewById(
                    com.wallpapers.uhd.live.themes.widgets.R.id.big_btn_action, view);
            if (bigBtnAction != null) {
                missingId = com.wallpapers.uhd.live.themes.widgets.R.id.big_tv_action;
                TextView bigTvAction = (TextView) ViewFinder.findChildViewById(
                        com.wallpapers.uhd.live.themes.widgets.R.id.big_tv_action, view);
                if (bigTvAction != null) {
                    missingId = com.wallpapers.uhd.live.themes.widgets.R.id.bottom_layout;
                    if ((CardView) ViewFinder.findChildViewById(
                            com.wallpapers.uhd.live.themes.widgets.R.id.bottom_layout, view) != null) {
                        missingId = com.wallpapers.uhd.live.themes.widgets.R.id.btn_action;
                        Button btnAction = (Button) ViewFinder.findChildViewById(
                                com.wallpapers.uhd.live.themes.widgets.R.id.btn_action, view);
                        if (btnAction != null) {
                            missingId = com.wallpapers.uhd.live.themes.widgets.R.id.btn_apply_inline;
                            Button btnApplyInline = (Button) ViewFinder.findChildViewById(
                                    com.wallpapers.uhd.live.themes.widgets.R.id.btn_apply_inline, view);
                            if (btnApplyInline != null) {
                                missingId = com.wallpapers.uhd.live.themes.widgets.R.id.btn_vip;
                                Button btnVip = (Button) ViewFinder.findChildViewById(
                                        com.wallpapers.uhd.live.themes.widgets.R.id.btn_vip, view);
                                if (btnVip != null) {
                                    missingId = com.wallpapers.uhd.live.themes.widgets.R.id.close;
                                    ImageView close = (ImageView) ViewFinder.findChildViewById(
                                            com.wallpapers.uhd.live.themes.widgets.R.id.close, view);
                                    if (close != null) {
                                        missingId = com.wallpapers.uhd.live.themes.widgets.R.id.tab;
                                        TabLayout tab = (TabLayout) ViewFinder.findChildViewById(
                                                com.wallpapers.uhd.live.themes.widgets.R.id.tab, view);
                                        if (tab != null) {
                                            missingId = com.wallpapers.uhd.live.themes.widgets.R.id.title;
                                            if ((TextView) ViewFinder.findChildViewById(
                                                    com.wallpapers.uhd.live.themes.widgets.R.id.title, view) != null) {
                                                missingId = com.wallpapers.uhd.live.themes.widgets.R.id.tv_action;
                                                TextView tvAction = (TextView) ViewFinder.findChildViewById(
                                                        com.wallpapers.uhd.live.themes.widgets.R.id.tv_action, view);
                                                if (tvAction != null) {
                                                    missingId = com.wallpapers.uhd.live.themes.widgets.R.id.tv_apply_inline;
                                                    TextView tvApplyInline = (TextView) ViewFinder.findChildViewById(
                                                            com.wallpapers.uhd.live.themes.widgets.R.id.tv_apply_inline,
                                                            view);
                                                    if (tvApplyInline != null) {
                                                        missingId = com.wallpapers.uhd.live.themes.widgets.R.id.tv_vip;
                                                        TextView tvVip = (TextView) ViewFinder.findChildViewById(
                                                                com.wallpapers.uhd.live.themes.widgets.R.id.tv_vip, view);
                                                        if (tvVip != null) {
                                                            missingId = com.wallpapers.uhd.live.themes.widgets.R.id.unlock_container;
                                                            ConstraintLayout unlockContainer = (ConstraintLayout) ViewFinder
                                                                    .findChildViewById(
                                                                            com.wallpapers.uhd.live.themes.widgets.R.id.unlock_container,
                                                                            view);
                                                            if (unlockContainer != null) {
                                                                missingId = com.wallpapers.uhd.live.themes.widgets.R.id.view_pager;
                                                                ViewPager2 pager = (ViewPager2) ViewFinder.findChildViewById(
                                                                        com.wallpapers.uhd.live.themes.widgets.R.id.view_pager,
                                                                        view);
                                                                if (pager != null) {
                                                                    ConstraintLayout root;
                                                                    // The binding is built only after all fourteen views
                                                                    // are confirmed, so later code can use its fields
                                                                    // without null checks.
                                                                    this.binding = new ActivityWidgetInstallBinding(
                                                                            root = (ConstraintLayout) view,
                                                                            adView, bigBtnAction, bigTvAction, btnAction,
                                                                            btnApplyInline, btnVip, close, tab, tvAction,
                                                                            tvApplyInline, tvVip, unlockContainer, pager);
                                                                    setContentView(root);
                                                                    TypedValue.applyDimension(1, 14.0F,
                                                                            getResources().getDisplayMetrics());
                                                                    AdNewMediumBannerView banner = binding.adView;
                                                                    RemoteConfigManager manager = ConfigHolder.manager;
                                                                    // The banner is loaded into ad_view, with a
                                                                    // widget-install switch taken from the remote
                                                                    // config.
                                                                    AdConfigRegistry.loadBanner(this, banner,
                                                                            RemoteConfigManager.getInstance().getConfig(false)
                                                                                    .getWidgetInstallEnabled());
                                                                    // The paywall helper is built here, and
                                                                    // PaywallCallback receives its results.
                                                                    paywallHelper = new PaywallHelper(this,
                                                                            new PaywallCallback(this, 7));
                                                                    DefaultViewModelFactory factory = new DefaultViewModelFactory(0);
                                                                    ViewModelStorage viewModelStore = getViewModelStore();
                                                                    ViewModelExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
                                                                    ViewModelResolver resolver = new ViewModelResolver(
                                                                            viewModelStore, factory,
                                                                            defaultViewModelCreationExtras);
                                                                    KotlinReflectionFactory reflection = KotlinReflection.factory;
                                                                    KClass orCreateKotlinClass = reflection
                                                                            .getOrCreateKotlinClass(AppViewModel.class);
                                                                    String qualifiedName = orCreateKotlinClass.getQualifiedName();
                                                                    if (qualifiedName != null) {
                                                                        // The key uses ViewModelProvider's default-key
                                                                        // prefix plus the class name, so this store returns
                                                                        // the same AppViewModel instance on later lookups
                                                                        // instead of creating a new one.
                                                                        AppViewModel appViewModel = (AppViewModel) resolver.get(
                                                                                "androidx.lifecycle.ViewModelProvider.DefaultKey:"
                                                                                        .concat(qualifiedName),
                                                                                orCreateKotlinClass);
                                                                        LiveDataTracker themeState = ThemeInitializer.state;
                                                                        ResultObserver observer = new ResultObserver(this, 3);
                                                                        // Observes the global theme-initialisation state for
                                                                        // the lifetime of this activity.
                                                                        themeState.observe(this, new ObserverAdapter(25, observer));
                                                                        AppComponentFactory appFactory = new AppComponentFactory(
                                                                                Objects.requireNonNull(getApplication()), 4);
                                                                        ViewModelStorage viewModelStore1 = getViewModelStore();
                                                                        ViewModelExtras defaultViewModelCreationExtras1 = getDefaultViewModelCreationExtras();
                                                                        ViewModelResolver resolver1 = new ViewModelResolver(
                                                                                viewModelStore1, appFactory,
                                                                                defaultViewModelCreationExtras1);
                                                                        KClass orCreateKotlinClass1 = reflection
                                                                                .getOrCreateKotlinClass(ResourceViewModel.class);
                                                                        String qualifiedName1 = orCreateKotlinClass1.getQualifiedName();
                                                                        if (qualifiedName1 != null) {
                                                                            // The ResourceViewModel comes from an
                                                                            // application-backed factory and is kept in a field
                                                                            // for later use.
                                                                            resourceViewModel = (ResourceViewModel) resolver1.get(
                                                                                    "androidx.lifecycle.ViewModelProvider.DefaultKey:"
                                                                                            .concat(qualifiedName1),
                                                                                    orCreateKotlinClass1);
                                                                            LiveDataTracker events = AppEventHub.getInstance().events;
                                                                            ResultObserver observer1 = new ResultObserver(this, 4);
                                                                            // App-wide events are observed through
                                                                            // ResultObserver, bound to this activity's
                                                                            // lifecycle.
                                                                            events.observe(this, new ObserverAdapter(25, observer1));
                                                                            // handleIntent runs last because on first use it
                                                                            // writes to binding views and registers listeners,
                                                                            // so the binding must already exist.
                                                                            handleIntent(getIntent());
                                                                            return;
                                                                        }
                                                                        // Reached only if the reflected class has no
                                                                        // qualified name, in which case no view model can be
                                                                        // keyed.
                                                                        ErrorLogger.fail("Local and anonymous classes can not be ViewModels");
                                                                        return;
                                                                    }
                                                                    ErrorLogger.fail("Local and anonymous classes can not be ViewModels");
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view lookup returns null; the resource name of missingId
        // identifies which one.
        PreconditionsChecker.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Clears the receiver's static listener before the activity goes away.
        WidgetPinnedReceiver.listener = null;
        // Observers on the unlock-record and resource data are removed, pending work is cancelled
        // and the pager callback is unregistered, all before super.onDestroy().
        LiveDataTracker unlockRecord = this.unlockRecordData;
        if (unlockRecord != null) {
            unlockRecord.removeObservers(this);
        }
        LiveDataTracker resource = this.resourceData;
        if (resource != null) {
            resource.removeObservers(this);
        }
        PendingTask task = pendingTask;
        if (task != null) {
            task.cancel();
        }
        ViewPagerPageCallback callback = pageChangeCallback;
        if (callback != null) {
            binding.viewPager.unregisterOnPageChangeCallback(callback);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance goes through the same reset-and-load path as a fresh launch.
        handleIntent(intent);
    }

    /**
     * After theme info has loaded, the decision is delegated to WatermarkUtils with the theme's
     * unlocked and watermark-removed state. Before that, a watermark is required when the mode has
     * a watermark tier, the user is not VIP, canUse is true and the watermark has not been
     * removed.
     */
    public final boolean isThemeWatermarkRequired() {
        boolean infoLoaded = this.themeInfoLoaded;
        boolean vip = this.isVip;
        if (infoLoaded) {
            return WatermarkUtils.isWatermarkRequired(true, vip, themeUnlocked, false, themeWatermarkRemoved);
        }
        boolean usable = this.canUse;
        boolean removed = themeWatermarkRemoved;
        ThemeApplication app = ThemeApplication.instance;
        return UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode()) && !vip && usable && !removed;
    }

    public final int getUnlockCount() {
        // The lazy value is stored as a Number and converted to int here.
        return ((Number) unlockCount.getValue()).intValue();
    }

    /**
     * Example for a non-theme widget of another type with a non-VIP user and a watermark-tier
     * mode: canUse true and watermarkRemoved false gives true; canUse and rewardUnlocked both
     * false gives false, because the widget is locked rather than watermarked, and updateButtons
     * then shows the unlock container.
     */
    public final boolean isWatermarkRequired() {
        MyWidgetEntity widget = this.myWidget;
        if (widget != null && !isVip && widget.getType() != 900) {
            if (fromThemeInstall) {
                return isThemeWatermarkRequired();
            }
            ThemeApplication app = ThemeApplication.instance;
            if (UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode()) && (rewardUnlocked || canUse)
                    && !watermarkRemoved) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing intent, or an extra that is not a MyWidgetEntity, finishes the activity before any
     * state changes, so the rest of the method can assume a non-null intent and entity.
     */
    public final void handleIntent(Intent intent) {
        Serializable serializableExtra;
        if (intent != null) {
            serializableExtra = intent.getSerializableExtra("EXTRA_MyWidgetEntity");
        } else {
            serializableExtra = null;
        }
        MyWidgetEntity entity;
        if (serializableExtra instanceof MyWidgetEntity) {
            entity = (MyWidgetEntity) serializableExtra;
        } else {
            entity = null;
        }
        if (entity == null) {
            finish();
            return;
        }
        // Drop observers left over from a previous intent
        LiveDataTracker unlockRecord = this.unlockRecordData;
        if (unlockRecord != null) {
            unlockRecord.removeObservers(this);
        }
        LiveDataTracker resource = this.resourceData;
        if (resource != null) {
            resource.removeObservers(this);
        }
        LiveDataTracker themeResource = this.themeResourceData;
        if (themeResource != null) {
            themeResource.removeObservers(this);
        }
        LiveDataTracker theme = themeData;
        if (theme != null) {
            theme.removeObservers(this);
        }
        // Every per-widget flag, analytics field and preview is reset before the new intent is
        // read, so nothing carries over from the previous widget.
        this.rewardUnlocked = false;
        watermarkRemoved = false;
        this.themeInfoLoaded = false;
        this.themeUnlocked = false;
        themeWatermarkRemoved = false;
        installSucceeded = false;
        isPetWidget = false;
        eventItem = "small";
        styleKey = "";
        bgKey = "";
        petKey = "";
        selectedSize = 0;
        previewPath = null;
        defaultPreviewPath = null;
        previewBySize.clear();
        // Bumped before the new job is launched, so the new job carries a generation different
        // from any earlier one.
        loadGeneration++;
        // Re-enables the unlock controls a pending ad flow might have left disabled; this happens
        // only when the views are bound.
        if (this.binding != null) {
            setUnlockEnabled(true);
        }
        needSaveAllSizes = intent.getBooleanExtra("EXTRA_NEED_SAVE_MY_WIDGET_ALL_SIZE", false);
        isUpdate = intent.getBooleanExtra("EXTRA_IS_UPDATE", false);
        multipleSizeDisplay = intent.getBooleanExtra("EXTRA_MULTIPLE_SIZE_DISPLAY", false);
        canUse = intent.getBooleanExtra("EXTRA_CAN_USE", true);
        fromThemeInstall = intent.getBooleanExtra("EXTRA_FROM_THEME_INSTALL", false);
        int[] intArrayExtra = intent.getIntArrayExtra("EXTRA_UPDATE_APP_WIDGET_IDS");
        this.updateAppWidgetIds = intArrayExtra == null ? new int[0] : intArrayExtra;
        this.myWidget = entity;
        String key = entity.getKey();
        // Key without the "~" suffix
        int separatorIndex = TextSearch.indexOf(6, key, "~");
        baseKey = separatorIndex != -1 ? key.substring(0, separatorIndex) : key;
        // The first intent wires the click listeners: close, VIP, and unlock (shared by btnAction
        // and tvAction) and apply (shared by all four install and save views). It also configures
        // the pager and registers the page callback; later intents only refresh the action text.
        if (!viewsInitialized) {
            ((TextView) binding.tvAction)
                    .setText(getString(com.wallpapers.uhd.live.themes.widgets.R.string.unlock_n,
                            Integer.valueOf(getUnlockCount())));
            binding.close.setOnClickListener(new ClickAction(this, 0));
            ((Button) binding.btnVip).setOnClickListener(new ClickAction(this, 1));
            ClickAction unlockAction = new ClickAction(this, 2);
            ((Button) binding.btnAction).setOnClickListener(unlockAction);
            ((TextView) binding.tvAction).setOnClickListener(unlockAction);
            updateActionText();
            ClickAction applyAction = new ClickAction(this, 3);
            binding.bigBtnAction.setOnClickListener(applyAction);
            binding.bigTvAction.setOnClickListener(applyAction);
            ((Button) binding.btnApplyInline).setOnClickListener(applyAction);
            ((TextView) binding.tvApplyInline).setOnClickListener(applyAction);
            // Keeps up to three pages on each side of the current one alive, and turns off the
            // overscroll glow on the pager's inner RecyclerView.
            binding.viewPager.setOffscreenPageLimit(3);
            View childAt = binding.viewPager.getChildAt(0);
            if (childAt instanceof RecyclerView) {
                ((RecyclerView) childAt).setOverScrollMode(2);
            }
            ViewPagerPageCallback callback = pageChangeCallback = new ViewPagerPageCallback(this, 10);
            binding.viewPager.registerOnPageChangeCallback(callback);
            viewsInitialized = true;
            int generation = loadGeneration;
            ActivityScope scope = LifecycleScopes.of(this);
            IoCoroutineContext io = IoDispatcher.io;
            // Both branches launch the same widget-load job on the main dispatcher, tied to the
            // activity's lifecycle scope.
            CoroutineLauncher.launch(scope, MainDispatcher.context, null, new LoadWidgetJob(this, generation, null), 2);
        } else {
            updateActionText();
            int generation = loadGeneration;
            ActivityScope scope = LifecycleScopes.of(this);
            IoCoroutineContext io = IoDispatcher.io;
            CoroutineLauncher.launch(scope, MainDispatcher.context, null, new LoadWidgetJob(this, generation, null), 2);
        }
        // Logged for every accepted intent, including ones that arrive through onNewIntent.
        Analytics.logEvent("A_Wi_Install_onCreate");
        // Theme installs observe three sources: the theme itself, theme-wide widget resources, and
        // the resource for this widget's slot, keyed "widget" plus the position (position 2 gives
        // "widget2").
        if (fromThemeInstall) {
            AppComponentFactory appFactory = new AppComponentFactory(Objects.requireNonNull(getApplication()), 6);
            ViewModelStorage viewModelStore = getViewModelStore();
            ViewModelExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
            ViewModelResolver resolver = new ViewModelResolver(viewModelStore, appFactory,
                    defaultViewModelCreationExtras);
            KClass orCreateKotlinClass = KotlinReflection.factory.getOrCreateKotlinClass(WidgetViewModel.class);
            String qualifiedName = orCreateKotlinClass.getQualifiedName();
            if (qualifiedName == null) {
                ErrorLogger.fail("Local and anonymous classes can not be ViewModels");
                return;
            }
            WidgetViewModel widgetViewModel = (WidgetViewModel) resolver.get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), orCreateKotlinClass);
            // Both data sources are stored in fields so a later intent or onDestroy can remove
            // their observers.
            MutableLiveDataTracker themeState = themeData = WidgetViewModel.loadTheme(baseKey);
            ResultObserver themeObserver = new ResultObserver(this, 5);
            themeState.observe(this, new ObserverAdapter(25, themeObserver));
            MutableLiveDataTracker themeResources = this.themeResourceData = ResourceViewModel.themeResource(baseKey,
                    ResourceType.WIDGET);
            ResultObserver themeResourceObserver = new ResultObserver(this, 6);
            themeResources.observe(this, new ObserverAdapter(25, themeResourceObserver));
            String themeKey = baseKey;
            StringBuilder builder = new StringBuilder("widget");
            MutableLiveDataTracker widgetResources = this.resourceData = ResourceViewModel.themeWidgetResource(themeKey,
                    builder.append(myWidget.getPosition()).toString());
            ResultObserver resourceObserver = new ResultObserver(this, 0);
            widgetResources.observe(this, new ObserverAdapter(25, resourceObserver));
        } else {
            String widgetKey = baseKey;
            MutableLiveDataTracker unlockState = this.unlockRecordData = ResourceViewModel
                    .unlockRecord("Widget".concat(widgetKey));
            ResultObserver unlockObserver = new ResultObserver(this, 1);
            unlockState.observe(this, new ObserverAdapter(25, unlockObserver));
            MutableLiveDataTracker widgetResources = this.resourceData = ResourceViewModel.widgetResource(baseKey);
            ResultObserver resourceObserver = new ResultObserver(this, 2);
            widgetResources.observe(this, new ObserverAdapter(25, resourceObserver));
        }
        // The watermark flag and buttons are first computed from the freshly reset flags; the
        // results can change once the observers deliver data and these methods run again.
        updateWatermarkFlag();
        updateButtons();
    }

    /**
     * Logs the pet-widget success event with item, style, background and pet keys, but only when
     * the widget is a pet widget and the install succeeded.
     */
    public final void reportPetInstall() {
        if (isPetWidget && installSucceeded) {
            Bundle bundle = new Bundle();
            bundle.putString("item", eventItem);
            bundle.putString("style_key", styleKey);
            bundle.putString("BG_key", bgKey);
            bundle.putString("pet_key", petKey);
            Analytics.logEventWithParams(bundle, "A_Pet_Widget_Install_Success");
        }
    }

    /**
     * Both views share the unlock click action, so they are enabled or disabled together.
     */
    public final void setUnlockEnabled(boolean enabled) {
        ((Button) binding.btnAction).setEnabled(enabled);
        ((TextView) binding.tvAction).setEnabled(enabled);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Unlock controls are disabled first
     * so repeated taps cannot start a second ad, and watermarkOnly is passed on to the callbacks.
     */
    public final void showRewardAd(boolean showLoading, boolean watermarkOnly) {
        if (!isFinishing() && !isDestroyed()) {
            setUnlockEnabled(false);
            RewardCallback rewardCallback = new RewardCallback(this, watermarkOnly, 6);
            AdNativeConfig config = AdNativeConfig.INSTANCE;
            // Fallback order: a ready rewarded ad, then an available interstitial shown as a
            // rewarded interstitial; in both branches the buttons stay disabled here.
            if (AdMediationManager.get(this).rewarded.isReady()) {
                AdRequestFactory.showRewarded(this, new AdCallback(13, rewardCallback, this), "widget_install_unlock");
                return;
            }
            if (AdMediationManager.get(this).interstitial.isAvailable()) {
                AdRequestFactory.showRewardedInterstitial(this, "widget_install_unlock",
                        new AdLoadCallback(26, rewardCallback, this), 10);
                return;
            }
            // With no ad available, showLoading opens a loading dialog that cannot be cancelled
            // and re-enables the buttons; otherwise a short toast explains that the ad is not
            // ready.
            if (showLoading) {
                AdLoadingCallback loadingCallback = new AdLoadingCallback(this, watermarkOnly, 16);
                LoadingDialog dialog = new LoadingDialog();
                dialog.callback = loadingCallback;
                dialog.setCancelable(false);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                dialog.show(supportFragmentManager, "AdLoading");
                setUnlockEnabled(true);
                return;
            }
            Toast.makeText(this, com.wallpapers.uhd.live.themes.widgets.R.string.reward_ad_not_ready, 0).show();
            setUnlockEnabled(true);
        }
    }

    /**
     * Visibility values are Android's VISIBLE (0), INVISIBLE (4) and GONE (8); INVISIBLE keeps the
     * view's space in the layout, and GONE does not.
     */
    public final void updateButtons() {
        boolean watermark = isWatermarkRequired();
        boolean vip = this.isVip;
        int visible = 0;
        int unlocked;
        // Because && binds tighter than ||, this reads as: not VIP and either locked (no reward
        // and no canUse) or watermarked. VIP users are always treated as unlocked, even when a
        // watermark is required.
        if (!vip && (!rewardUnlocked && !canUse || watermark)) {
            unlocked = 0;
        } else {
            unlocked = 1;
        }
        ((Button) binding.btnApplyInline).setVisibility(watermark ? 0 : 8);
        ((TextView) binding.tvApplyInline).setVisibility(watermark ? 0 : 8);
        View vipButton = (Button) binding.btnVip;
        int invisible = 4;
        vipButton.setVisibility(watermark ? 4 : 0);
        ((TextView) binding.tvVip).setVisibility(!watermark ? 0 : invisible);
        TextView actionText = (TextView) binding.tvAction;
        ThemeApplication app = ThemeApplication.instance;
        // The unlock label and the widths of the VIP and unlock buttons are restyled from the
        // unlock mode, the unlock count and the watermark state.
        UnlockModeKt.applyUnlockButtonStyle(actionText, StringUtils.getUnlockMode(), getUnlockCount(), watermark);
        Button vipBtn = (Button) binding.btnVip;
        UnlockModeKt.applyWatermarkButtonWidths(vipBtn, (Button) binding.btnAction, watermark);
        boolean multiple = this.multipleSizeDisplay;
        // Example for a non-VIP user with canUse true and a watermark: unlocked is 0, so the
        // unlock container shows and the big action is gone. Without a watermark, unlocked is 1,
        // so the container is gone and the big action shows.
        if (multiple) {
            binding.unlockContainer.setVisibility(unlocked != 0 && !watermark ? 8 : 0);
            binding.bigBtnAction.setVisibility(unlocked != 0 ? 0 : 8);
            binding.bigTvAction.setVisibility(unlocked == 0 ? 8 : visible);
            return;
        }
        binding.unlockContainer.setVisibility(unlocked != 0 && !watermark ? 8 : 0);
        binding.bigBtnAction.setVisibility(unlocked != 0 ? 0 : 8);
        binding.bigTvAction.setVisibility(unlocked == 0 ? 8 : visible);
    }
}
