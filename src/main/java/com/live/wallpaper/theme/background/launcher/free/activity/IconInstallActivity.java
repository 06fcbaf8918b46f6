/*
 * Shows an icon-install screen for a key taken from the launching intent, with an icon list
 * fragment and buttons to install or unlock. onCreate reads and trims the key, closing the screen
 * if the key is empty. It then gets three view models from this activity's store, adds the list
 * fragment, registers observers and click handlers, and starts startup work. The boolean fields
 * are shared state: refreshUnlockUi and shouldShowUnlockButtons read them on each call, so the UI
 * only matches them after refreshUnlockUi runs again. showRewardAd tries a rewarded ad, then an
 * interstitial, then a retry dialog or a toast.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;
import com.live.wallpaper.theme.background.launcher.free.view.TestResReportView;
import com.wallpapers.uhd.live.themes.widgets.R;

import java.util.Objects;

import kotlin.reflect.KClass;

import unnamed.ActivityCoroutine;
import unnamed.ActivityScopes;
import unnamed.AdConfigRegistry;
import unnamed.AdLoadingAction;
import unnamed.AdLoadingDialog;
import unnamed.AdMediationManager;
import unnamed.AdNativeConfig;
import unnamed.AdRequestFactory;
import unnamed.AnalyticsTracker;
import unnamed.AppUtils;
import unnamed.AppViewModelFactory;
import unnamed.BaseThemeActivity;
import unnamed.BillingCallback;
import unnamed.BillingViewModel;
import unnamed.BillingViewModelFactory;
import unnamed.ClickHandler;
import unnamed.ConfigHolder;
import unnamed.CoroutineLauncher;
import unnamed.ErrorUtils;
import unnamed.HelperCallback;
import unnamed.IconInstallBinding;
import unnamed.IconListFragment;
import unnamed.InstallStateViewModel;
import unnamed.KClassFactory;
import unnamed.KotlinReflection;
import unnamed.LazyInitializer;
import unnamed.LazyValue;
import unnamed.LifecycleScope;
import unnamed.MainDispatcher;
import unnamed.ModelCreationExtras;
import unnamed.ModelProvider;
import unnamed.ModelStore;
import unnamed.ObserverWrapper;
import unnamed.PostRunnable;
import unnamed.ResourceViewModel;
import unnamed.RewardCallback;
import unnamed.RewardFallback;
import unnamed.RotationListener;
import unnamed.ScreenTracker;
import unnamed.SessionHolder;
import unnamed.StartupTask;
import unnamed.StateRepository;
import unnamed.StringUtils;
import unnamed.ThemeInitializer;
import unnamed.UnlockAction;
import unnamed.UnlockHelper;
import unnamed.UnlockHost;
import unnamed.ValueObserver;

public final class IconInstallActivity extends BaseThemeActivity implements UnlockHost {

    public static final int UNSET_FLAG = 0;
    /**
     * Computed on the first getValue call and unboxed by getIconSize as a Number.
     */
    public final LazyValue iconSizeLazy = new LazyValue(new LazyInitializer(29));

    /**
     * Starts as "" so it is never null; holds the whole intent extra, including any '~' suffix,
     * and is handed unchanged to the list fragment as "list_key".
     */
    public String resKey = "";

    /**
     * The part of resKey before the first '~'; it feeds the report view and the key and resource
     * loaders.
     */
    public String key;
    public IconInstallBinding binding;
    public InstallStateViewModel model;
    public ResourceViewModel resourceViewModel;
    public IconListFragment listFragment;

    public UnlockHelper helper;
    public BillingViewModel billModel;

    /**
     * One input to shouldShowUnlockButtons and to the hasAccess test in refreshUnlockUi.
     */
    public boolean unlockAvailable;
    /**
     * While true, playRotationAnimation disables rotateButton and may start the wobble.
     */
    public boolean animationRequested;
    /**
     * Once true, playRotationAnimation will not start a second animator.
     */
    public boolean animationStarted;
    /**
     * When true, isWatermarkRequired returns false and the unlock buttons are hidden.
     */
    public boolean purchased;
    /**
     * While true, shouldShowUnlockButtons returns false.
     */
    public boolean pendingUnlock;
    public int pendingCode;

    /**
     * True only when the current tier has a watermark tier and nothing is purchased; a watermark
     * tier with purchased true gives false.
     */
    public static final boolean isWatermarkRequired(IconInstallActivity activity) {
        return UnlockModeKt.hasWatermarkTier(AppUtils.currentTier()) && !activity.purchased;
    }

    /**
     * Starts an ActivityCoroutine bound to this activity in the scope that ActivityScopes returns
     * for it.
     */
    public static final void launchUnlockTask(IconInstallActivity activity) {
        CoroutineLauncher.launch(ActivityScopes.scopeOf(activity), null, null,
                new ActivityCoroutine(activity, null, 16), 3);
    }

    /**
     * Setup runs in order: key, banner, helper, two view models, views and fragment, observers,
     * first UI refresh, clicks, startup task, billing model, billing observer. Any early return
     * skips every later step.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = IconInstallBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        Intent intent = getIntent();
        String extra = "";
        // A null intent or a missing extra both end as "", which then finishes the screen below.
        if (intent != null) {
            extra = intent.getStringExtra("key");
        }
        resKey = extra != null ? extra : "";
        // The resource key is the part of the list key before the first '~'.
        String keyPart = resKey;
        int separatorIndex = StringUtils.indexOf(6, keyPart, "~");
        // For "abc~2" separatorIndex is 3 and key becomes "abc"; with no '~' key equals resKey.
        if (separatorIndex != -1) {
            keyPart = keyPart.substring(0, separatorIndex);
        }
        key = keyPart;
        // An empty key finishes before any view model, listener or ad is set up, and the return
        // keeps the rest from running on a finishing activity.
        if (key.length() == 0) {
            finish();
            return;
        }

        AdConfigRegistry.bindBanner(this, (AdNewMediumBannerView) binding.adBannerView,
                ConfigHolder.instance().getConfig(false).getIconInstallEnabled());

        helper = new UnlockHelper(this, new HelperCallback(this, 3));

        AppViewModelFactory modelFactory = new AppViewModelFactory(Objects.requireNonNull(getApplication()), 6);
        ModelStore modelStore = getViewModelStore();
        ModelCreationExtras modelExtras = getDefaultViewModelCreationExtras();
        // The key built below matches the default key of androidx ViewModelProvider, so repeated
        // requests for the same class in this store return one instance.
        ModelProvider modelProvider = new ModelProvider(modelStore, modelFactory, modelExtras);
        KClassFactory classFactory = KotlinReflection.factory;
        KClass modelClass = classFactory.getOrCreateKotlinClass(InstallStateViewModel.class);
        String modelName = modelClass.getQualifiedName();
        // With no qualified name, the illegal-argument error is reported and setup stops, leaving
        // model and every later field unset.
        if (modelName == null) {
            ErrorUtils.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        model = (InstallStateViewModel) modelProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(modelName), modelClass);

        // Built the same way as the first factory, with only the int argument changed.
        AppViewModelFactory resourceFactory = new AppViewModelFactory(Objects.requireNonNull(getApplication()), 4);
        ModelStore resourceStore = getViewModelStore();
        ModelCreationExtras resourceExtras = getDefaultViewModelCreationExtras();
        ModelProvider resourceProvider = new ModelProvider(resourceStore, resourceFactory, resourceExtras);
        KClass resourceClass = classFactory.getOrCreateKotlinClass(ResourceViewModel.class);
        String resourceName = resourceClass.getQualifiedName();
        if (resourceName == null) {
            ErrorUtils.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        resourceViewModel = (ResourceViewModel) resourceProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(resourceName), resourceClass);

        ((TestResReportView) binding.reportView).setResKey(key);
        // The report view is visible only when testMode is exactly 1.
        binding.reportView.setVisibility(ThemeApplication.testMode == 1 ? View.VISIBLE : View.GONE);
        binding.closeView.setOnClickListener(new ClickHandler(this, 3));
        binding.backImage.setOnClickListener(new ClickHandler(this, 6));
        ScreenTracker.screenName = "A_I_Install_I";
        ScreenTracker.screenType = "icon";
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores it, and listFragment stays null in that case.
        if (savedInstanceState == null) {
            IconListFragment fragment = new IconListFragment();
            Bundle args = new Bundle();
            args.putString("list_key", resKey);
            fragment.setArguments(args);
            // commitAllowingStateLoss avoids an exception if state was already saved, at the cost
            // of losing this add if the activity is then killed.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
            listFragment = fragment;
        }

        final IconInstallActivity activity = this;
        // Each observer is registered with this activity as its lifecycle owner.
        SessionHolder.getInstance().liveData.observe(this, new ObserverWrapper(10,
                new ValueObserver(activity, 3)));

        binding.rotatingLayout.setOnClickListener(new ClickHandler(this, 7));

        StateRepository.getLiveData().observe(this, new ObserverWrapper(10,
                new ValueObserver(activity, 0)));

        InstallStateViewModel.loadKey(key).observe(this, new ObserverWrapper(10,
                new ValueObserver(activity, 1)));

        ResourceViewModel.loadResource(key).observe(this, new ObserverWrapper(10,
                new ValueObserver(activity, 2)));

        // Runs before any flag is set, so all are false: secondaryButton and installText are GONE,
        // primaryButton and lockedHint are VISIBLE, adContainer is VISIBLE, fallbackButton and
        // watermarkHint are GONE.
        refreshUnlockUi();

        ClickHandler installClick = new ClickHandler(activity, 0);
        binding.primaryButton.setOnClickListener(installClick);

        ClickHandler unlockClick = new ClickHandler(activity, 1);
        // One handler instance serves both unlock views, so either one triggers the same action.
        binding.unlockButton.setOnClickListener(unlockClick);
        binding.unlockText.setOnClickListener(unlockClick);

        binding.secondaryButton.setOnClickListener(new ClickHandler(this, 2));
        binding.installText.setOnClickListener(new ClickHandler(this, 4));
        binding.fallbackButton.setOnClickListener(new ClickHandler(this, 5));

        LifecycleScope scope = ActivityScopes.scopeOf(this);
        StartupTask task = new StartupTask(this, null, 20);
        // The startup task is launched on the main dispatcher, so its UI work runs on the main
        // thread.
        CoroutineLauncher.launch(scope, MainDispatcher.dispatcher, null, task, 2);

        AnalyticsTracker.logEvent("A_I_InstallA_onCreate");

        BillingViewModelFactory factory = new BillingViewModelFactory(0);
        ModelStore billStore = getViewModelStore();
        ModelCreationExtras billExtras = getDefaultViewModelCreationExtras();
        ModelProvider billProvider = new ModelProvider(billStore, factory, billExtras);
        KClass billClass = classFactory.getOrCreateKotlinClass(BillingViewModel.class);
        String billName = billClass.getQualifiedName();
        // Failing here leaves billModel null and skips the coin check and the status observer,
        // while every earlier listener stays active.
        if (billName == null) {
            ErrorUtils.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        billModel = (BillingViewModel) billProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(billName), billClass);

        // Computed once per creation and passed into BillingCallback; when the tier does not use
        // coins, rotatingLayout is hidden for good.
        final boolean costEnabled = UnlockModeKt.primaryUsesCoins(AppUtils.currentTier());
        if (!costEnabled) {
            binding.rotatingLayout.setVisibility(View.GONE);
        }

        ThemeInitializer.status.observe(this, new ObserverWrapper(10,
                new BillingCallback(activity, costEnabled, 2)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted through the view, so it runs on the main thread 300 ms after each resume.
        binding.rotatingLayout.postDelayed(new PostRunnable(this, 29), 300L);
    }

    public final int getIconSize() {
        return ((Number) iconSizeLazy.getValue()).intValue();
    }

    /**
     * All four conditions must hold: watermark tier, unlockAvailable, not purchased, not
     * pendingUnlock; any single failing check hides the unlock buttons.
     */
    public final boolean shouldShowUnlockButtons() {
        boolean enabled = UnlockModeKt.hasWatermarkTier(AppUtils.currentTier());
        if (!enabled) return false;
        if (!unlockAvailable) return false;
        if (purchased) return false;
        return !pendingUnlock;
    }

    /**
     * Both unlock views always change together, so neither can be tapped while the other is
     * disabled.
     */
    public final void setUnlockButtonsEnabled(boolean enabled) {
        binding.unlockButton.setEnabled(enabled);
        binding.unlockText.setEnabled(enabled);
    }

    /**
     * Disables the unlock views first so repeated taps cannot start a second request; they are
     * re-enabled here only in the dialog and toast branches.
     */
    public final void showRewardAd(boolean allowRetry, boolean applyUnlockDirectly) {
        setUnlockButtonsEnabled(false);
        RewardCallback reason = new RewardCallback(this, applyUnlockDirectly, 2);
        AdNativeConfig config = AdNativeConfig.DEFAULT;

        AdMediationManager medMgr = AdMediationManager.forActivity(this);

        // A ready rewarded ad is always preferred; the interstitial is tried only when none is
        // ready.
        boolean rewardAvailable = medMgr.rewardAds.isReady();
        if (rewardAvailable) {
            UnlockAction rewardAction = new UnlockAction(5, reason, this);
            AdRequestFactory.requestRewarded(this, rewardAction, "icon_install_unlock");
        } else {
            AdMediationManager interstitialMgr =
                    AdMediationManager.forActivity(this);

            boolean interstitialAvailable =
                    interstitialMgr.interstitialAds.hasAd();

            if (interstitialAvailable) {
                RewardFallback fallback = new RewardFallback(2, reason, this);
                AdRequestFactory.requestInterstitial(this, "icon_install_unlock", fallback, 10);
            } else if (allowRetry) {
                AdLoadingAction handleUnlock = new AdLoadingAction(this, applyUnlockDirectly, 6);
                AdLoadingDialog dialog = new AdLoadingDialog();
                dialog.onRetryOrUnlock = handleUnlock;
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "AdLoading");
                setUnlockButtonsEnabled(true);
            } else {
                // With no ad and no retry allowed, the user only sees the toast and the unlock
                // views come back.
                Toast.makeText(this, R.string.reward_ad_not_ready, Toast.LENGTH_SHORT).show();
                setUnlockButtonsEnabled(true);
            }
        }
    }

    public final void refreshUnlockUi() {
        boolean visible = shouldShowUnlockButtons();
        // Access means either a purchase or an available unlock, whatever the tier.
        boolean hasAccess = purchased || unlockAvailable;

        binding.secondaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.installText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the space of primaryButton and lockedHint in the layout
        // while the unlock buttons show.
        binding.primaryButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        binding.lockedHint.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);

        UnlockModeKt.applyUnlockButtonStyle((TextView) binding.unlockText, AppUtils.currentTier(), getIconSize(), visible);
        binding.installText.setText(R.string.install);
        UnlockModeKt.applyWatermarkButtonWidths((Button) binding.primaryButton, (Button) binding.unlockButton, visible);

        // With purchased true: visible false and hasAccess true, so adContainer is GONE,
        // fallbackButton VISIBLE and watermarkHint VISIBLE. With unlock buttons showing,
        // adContainer is VISIBLE and the other two are GONE.
        binding.adContainer.setVisibility(!hasAccess || visible ? View.VISIBLE : View.GONE);
        binding.fallbackButton.setVisibility(hasAccess && !visible ? View.VISIBLE : View.GONE);
        binding.watermarkHint.setVisibility(!hasAccess || visible ? View.GONE : View.VISIBLE);
    }

    public final void playRotationAnimation() {
        binding.rotateButton.setEnabled(!animationRequested);
        // Returns unless a wobble is requested and none has started yet.
        if (!animationRequested || animationStarted) return;
        animationStarted = true;

        // There are 13 keyframes over 800 ms, about 67 ms apart: a short hold, two swings of plus
        // and minus 15 degrees, then about 200 ms still at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                binding.rotatingLayout,
                "rotation",
                0f,
                0f,
                15f,
                0f,
                -15f,
                0f,
                15f,
                0f,
                -15f,
                0f,
                0f,
                0f,
                0f
        );
        animator.setDuration(800L);
        // Repeat count 2 plays the wobble three times, about 2400 ms in all.
        animator.setRepeatCount(2);
        // The listener is added before start so it receives every animator event.
        animator.addListener(new RotationListener(this, 1));
        animator.start();
    }
}
