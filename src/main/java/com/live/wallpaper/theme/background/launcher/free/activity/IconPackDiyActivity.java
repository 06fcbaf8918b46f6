/*
 * Hosts a screen where a user edits and unlocks a custom icon list. onCreate reads a list key from
 * the launching intent, or makes a new one, then gets three view models, adds a DiyFragment on
 * first creation, and wires observers and click handlers. Unlock state is held in rewardUnlocked,
 * watermarkRemoved and adLoading. isInstallAllowed combines these flags with the current tier, and
 * updateButtons turns the result into button visibility. requestUnlock tries a rewarded ad, then
 * an interstitial, then a loading dialog or a toast. Back press shows a leave prompt while the
 * fragment's save button is enabled.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;
import com.wallpapers.uhd.live.themes.widgets.R;

import java.util.Objects;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import unnamed.ActivityCallback;
import unnamed.ActivityIconPackDiyBinding;
import unnamed.AdConfigRegistry;
import unnamed.AdFailCallback;
import unnamed.AdLoadingCallback;
import unnamed.AdLoadingDialog;
import unnamed.AdMediationManager;
import unnamed.AdNativeConfig;
import unnamed.AdRequestFactory;
import unnamed.AdRewardCallback;
import unnamed.Analytics;
import unnamed.AppComponentFactory;
import unnamed.AppViewModelFactory;
import unnamed.ArgumentChecker;
import unnamed.BaseActivity;
import unnamed.BillingCallback;
import unnamed.BillingViewModel;
import unnamed.ClickAction;
import unnamed.ConfigHolder;
import unnamed.ConfigRepository;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineTask;
import unnamed.DialogAction;
import unnamed.DiyFragment;
import unnamed.EmptyViewModelFactory;
import unnamed.EventHub;
import unnamed.IconPackViewModel;
import unnamed.LazySpanCount;
import unnamed.ObserverAdapter;
import unnamed.PostRunnable;
import unnamed.PreconditionsChecker;
import unnamed.RemoteConfigManager;
import unnamed.ResourceViewModel;
import unnamed.RotationListener;
import unnamed.ScopeProvider;
import unnamed.SpanCountSupplier;
import unnamed.StringUtils;
import unnamed.ThemeInitializer;
import unnamed.TrackingConfig;
import unnamed.UnlockCallback;
import unnamed.ViewFinder;

public final class IconPackDiyActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public ActivityIconPackDiyBinding binding;
    public boolean isNewList;
    public IconPackViewModel model;
    public ResourceViewModel resourceViewModel;
    public BillingViewModel billModel;
    /**
     * Must be true before animateRotation will start the wobble; rotationStarted then keeps it
     * from starting a second time on this instance.
     */
    public boolean ready;
    public boolean rotationStarted;
    public DiyFragment fragment;
    public boolean rewardUnlocked;
    public boolean adLoading;
    public boolean watermarkRemoved;
    public int mode;
    /**
     * Never null after onCreate: a missing or null extra becomes "" and is then replaced by a
     * generated key.
     */
    public String listKey = "";

    /**
     * Supplies the number that getSpanCount unboxes and updateButtons passes to the unlock button
     * styling.
     */
    public final LazySpanCount lazyCount = new LazySpanCount(
            new SpanCountSupplier(0)
    );

    // Runs the fragment's exit step, then the default back handling without the leave prompt.
    public static void leave(IconPackDiyActivity activity) {
        DiyFragment fragment = activity.fragment;
        if (fragment != null) {
            fragment.prepareExit(activity);
        }
        // Calls the base handling directly rather than the override, so leaving does not open the
        // confirmation dialog again.
        activity.superHandleBackPress();
    }

    /**
     * True only when the current tier carries a watermark and the watermark has not been removed
     * on this screen.
     */
    public static final boolean shouldShowWatermark(IconPackDiyActivity activity) {
        ThemeApplication a = ThemeApplication.instance;
        return UnlockModeKt.hasWatermarkTier(StringUtils.currentTier()) && !activity.watermarkRemoved;
    }

    /**
     * Starts task variant 18 on the lifecycle scope returned for this activity, with no extra
     * context or start mode passed.
     */
    public static final void launchTask(IconPackDiyActivity activity) {
        CoroutineLauncher.launch(ScopeProvider.getLifecycleScope(activity), null, null,
                new CoroutineTask(activity, null, 18), 3);
    }

    @Override
    public final void handleBackPress() {
        // fragment is assigned only when onCreate runs with no saved state, so after recreation
        // this field is null and back press goes straight to the base handling.
        if (fragment != null && fragment.binding.saveButton.isEnabled()) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_leave_confirm, null, false);
            // Each required view is checked in turn, and id keeps the last ID tried. If divide and
            // divide_top exist but iv_warning is missing, id is R.id.iv_warning and the failure
            // message below names it.
            int id = R.id.divide;
            if (ViewFinder.findOptional(id, dialogView) != null) {
                id = R.id.divide_top;
                if (ViewFinder.findOptional(id, dialogView) != null) {
                    id = R.id.iv_warning;
                    if (ViewFinder.findOptional(id, dialogView) != null) {
                        id = R.id.leave;
                        TextView leaveView = (TextView) ViewFinder.findOptional(id, dialogView);
                        if (leaveView != null) {
                            id = R.id.save;
                            TextView saveView = (TextView) ViewFinder.findOptional(id, dialogView);
                            if (saveView != null) {
                                id = R.id.title;
                                if (ViewFinder.findOptional(id, dialogView) != null) {
                                    // The cast requires the inflated layout's root to be a
                                    // CardView.
                                    CardView dialogRoot = (CardView) dialogView;
                                    AlertDialog dialog = new AlertDialog.Builder(this)
                                            .create();
                                    dialog.setView(dialogRoot);
                                    leaveView.setOnClickListener(new ClickAction(this, 4));
                                    saveView.setOnClickListener(new DialogAction(15, this, dialog));
                                    dialog.show();
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.setBackgroundDrawableResource(R.color.transparent);
                                        WindowManager.LayoutParams params = window.getAttributes();
                                        params.gravity = android.view.Gravity.CENTER;
                                        // applyDimension multiplies dp by the display density, so
                                        // at density 2.0 the dialog is 520 px wide.
                                        int dialogWidthDp = 260;
                                        AppComponentFactory.getInstance();
                                        params.width = (int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, dialogWidthDp,
                                                getResources().getDisplayMetrics());
                                        window.setAttributes(params);
                                    }
                                    // Returning here skips the failure call, which is reached only
                                    // when a required view was not found.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            PreconditionsChecker.fail("Missing required view with ID: "
                    + dialogView.getResources().getResourceName(id));
            return;
        }
        super.handleBackPress();
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        binding = ActivityIconPackDiyBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        Intent intent = getIntent();
        // A null intent gives ""; a null extra is turned into "" on the next line.
        String key = intent == null ? "" : intent.getStringExtra("key");
        listKey = key == null ? "" : key;

        // Computed before the key is replaced, so it records whether the caller supplied a key at
        // all.
        isNewList = listKey.length() == 0;
        if (listKey.length() == 0) {
            // The generated key is "diy_icon_" followed by the current epoch milliseconds.
            listKey = "diy_icon_" + System.currentTimeMillis();
        }

        RemoteConfigManager config = ConfigHolder.config;
        AdConfigRegistry.bindAd(this, binding.adContainer,
                RemoteConfigManager.getInstance().setFlag(false).getIconInstallEnabled());

        AppViewModelFactory factory = new AppViewModelFactory(Objects.requireNonNull(getApplication()), 6);

        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), factory, getDefaultViewModelCreationExtras());
        // The key joins the default prefix and the class's qualified name, so repeated lookups in
        // this activity's ViewModelStore return the same instance. A null name returns out of
        // onCreate before any later setup runs.
        KClass cls = Reflection.getOrCreateKotlinClass(IconPackViewModel.class);
        String qualifiedName = cls.getQualifiedName();
        if (qualifiedName == null) {
            ArgumentChecker.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        model = (IconPackViewModel) provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), cls);

        AppViewModelFactory factory2 = new AppViewModelFactory(Objects.requireNonNull(getApplication()), 4);
        ViewModelProvider provider2 = new ViewModelProvider(getViewModelStore(), factory2, getDefaultViewModelCreationExtras());
        KClass cls2 = Reflection.getOrCreateKotlinClass(ResourceViewModel.class);
        String qualifiedName2 = cls2.getQualifiedName();
        if (qualifiedName2 == null) {
            ArgumentChecker.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        resourceViewModel = (ResourceViewModel) provider2.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName2), cls2);

        binding.backButton.setOnClickListener(new ClickAction(this, 8));

        TrackingConfig.screenName = "A_I_PackDIY";
        TrackingConfig.category = "diy";

        // On recreation the fragment manager restores its own fragments, so one is added only on
        // first creation; commitAllowingStateLoss lets the commit go through even after state was
        // saved.
        if (saved == null) {
            DiyFragment frag = new DiyFragment();
            Bundle args = new Bundle();
            // Passes the key and the new-list flag to the fragment under these argument names.
            args.putString("list_key", listKey);
            args.putBoolean("EXTRA_IS_NEW", isNewList);
            frag.setArguments(args);
            fragment = frag;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, frag)
                    .commitAllowingStateLoss();
        }

        // Each observer is tied to this activity's lifecycle and routes to a different
        // ActivityCallback variant.
        EventHub.getInstance().updates.observe(this, new ObserverAdapter(11, new ActivityCallback(this, 2)));
        binding.iconLayout.setOnClickListener(new ClickAction(this, 9));
        ConfigRepository.getConfig().observe(this, new ObserverAdapter(11, new ActivityCallback(this, 3)));
        binding.titleText.setText(R.string.icon_pack_diy);
        IconPackViewModel.loadPack(listKey).observe(this, new ObserverAdapter(11, new ActivityCallback(this, 0)));
        ResourceViewModel.loadResources(listKey).observe(this, new ObserverAdapter(11, new ActivityCallback(this, 1)));

        binding.watermarkButton.setOnClickListener(new ClickAction(this, 0));

        View.OnClickListener unlockClick = new ClickAction(this, 1);
        binding.unlockButton.setOnClickListener(unlockClick);

        binding.unlockTextButton.setOnClickListener(unlockClick);

        binding.premiumButton.setOnClickListener(new ClickAction(this, 2));
        binding.installButton.setOnClickListener(new ClickAction(this, 3));
        // On first run all three flags are false, so isInstallAllowed is false. The watermark
        // button and hint show, premium and install are gone, the watermark bar shows, and apply
        // and help are hidden.
        updateButtons();
        Analytics.logEvent("A_I_PackDIY_onCreate");

        EmptyViewModelFactory emptyFactory = new EmptyViewModelFactory(0);
        ViewModelProvider emptyProvider = new ViewModelProvider(getViewModelStore(), emptyFactory, getDefaultViewModelCreationExtras());
        KClass billingCls = Reflection.getOrCreateKotlinClass(BillingViewModel.class);
        String billingName = billingCls.getQualifiedName();
        if (billingName == null) {
            ArgumentChecker.fail("Local and anonymous classes can not be ViewModels");
            return;
        }
        billModel = (BillingViewModel) emptyProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(billingName), billingCls);

        ThemeApplication a2 = ThemeApplication.instance;
        // When the primary unlock path does not use coins, the icon layout is hidden. The same
        // flag is handed to the coins observer below.
        boolean usesCoins = UnlockModeKt.primaryUsesCoins(StringUtils.currentTier());
        if (!usesCoins) {
            binding.iconLayout.setVisibility(View.GONE);
        }

        ThemeInitializer.coinsState.observe(this, new ObserverAdapter(11, new BillingCallback(this, usesCoins, 3)));

        binding.closeButton.setOnClickListener(new ClickAction(this, 5));
        binding.applyButton.setOnClickListener(new ClickAction(this, 6));

        binding.helpButton.setOnClickListener(new ClickAction(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        PostRunnable runnable = new PostRunnable(this, 0);
        // Runs the posted runnable 300 ms after every resume, not only the first.
        binding.iconLayout.postDelayed(runnable, 300);
    }

    public final int getSpanCount() {
        return ((Number) lazyCount.getValue()).intValue();
    }

    public final boolean isInstallAllowed() {
        ThemeApplication a = ThemeApplication.instance;
        // All four conditions must hold. For example, rewardUnlocked true while adLoading is still
        // true gives false.
        return UnlockModeKt.hasWatermarkTier(StringUtils.currentTier()) && rewardUnlocked && !watermarkRemoved && !adLoading;
    }

    public final void setActionsEnabled(boolean enabled) {
        // Both unlock controls share one listener, so they are enabled and disabled together.
        binding.unlockButton.setEnabled(enabled);
        binding.unlockTextButton.setEnabled(enabled);
    }

    public final void requestUnlock(boolean withLoadingDialog, boolean afterWatermark) {
        // Disabled first so repeated taps cannot start a second request. Only the dialog and toast
        // branches re-enable here; the two ad branches do not.
        setActionsEnabled(false);
        UnlockCallback callback = new UnlockCallback(this, afterWatermark, 3);
        AdNativeConfig ad = AdNativeConfig.instance;
        // Priority order: a ready rewarded ad, then a loaded interstitial, then the loading dialog
        // if asked for, else a toast.
        if (AdMediationManager.from(this).rewardAds.isReady()) {
            AdRequestFactory.showRewarded(this, new AdRewardCallback(7, callback, this), "icon_diy_unlock");
        } else if (AdMediationManager.from(this).interstitialAds.isLoaded()) {
            AdRequestFactory.showInterstitial(this, "icon_diy_unlock", new AdFailCallback(3, callback, this), 10);
        } else if (withLoadingDialog) {
            AdLoadingCallback cb = new AdLoadingCallback(this, afterWatermark, 7);
            AdLoadingDialog dialog = new AdLoadingDialog();
            dialog.callback = cb;
            // Not cancelable, so the dialog stays until its callback acts.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "AdLoading");
            setActionsEnabled(true);
        } else {
            Toast.makeText(this, R.string.reward_ad_not_ready, Toast.LENGTH_SHORT).show();
            setActionsEnabled(true);
        }
    }

    public final void setApplyEnabled(boolean enabled) {
        binding.applyButton.setEnabled(enabled);
    }

    public final void updateButtons() {
        boolean allowed = isInstallAllowed();

        // True once either the watermark was removed or a reward was earned.
        boolean showSection = watermarkRemoved || rewardUnlocked;

        binding.premiumButton.setVisibility(allowed ? View.VISIBLE : View.GONE);
        binding.installButton.setVisibility(allowed ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the watermark button's layout space when it is hidden.
        binding.watermarkButton.setVisibility(allowed ? View.INVISIBLE : View.VISIBLE);
        binding.hintView.setVisibility(!allowed ? View.VISIBLE : View.INVISIBLE);

        ThemeApplication a = ThemeApplication.instance;
        UnlockModeKt.applyUnlockButtonStyle(
                binding.unlockTextButton,
                StringUtils.currentTier(),
                getSpanCount(),
                allowed
        );

        binding.installButton.setText(R.string.install);
        Button wm = binding.watermarkButton;
        UnlockModeKt.applyWatermarkButtonWidths(
                wm, binding.unlockButton, allowed
        );

        // The watermark bar and the apply/help buttons are shown opposite to each other. With
        // watermarkRemoved true, allowed is false, so the bar is gone and apply and help show.
        binding.watermarkBar.setVisibility(
                showSection && !allowed ? View.GONE : View.VISIBLE
        );
        binding.applyButton.setVisibility(
                showSection && !allowed ? View.VISIBLE : View.GONE
        );
        binding.helpButton.setVisibility(
                showSection && !allowed ? View.VISIBLE : View.GONE
        );
    }

    public final void animateRotation() {
        // The action area stays enabled only until ready is true.
        binding.actionArea.setEnabled(!ready);
        if (!ready || rotationStarted) return;

        rotationStarted = true;

        // The 13 values split 800 ms into 12 steps of about 66.7 ms. The icon swings to plus and
        // minus 15 degrees twice, then holds at 0 for the last three steps.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                binding.iconLayout,
                "rotation",
                0f, 0f, 15f, 0f, -15f, 0f,
                15f, 0f, -15f, 0f, 0f, 0f, 0f
        );
        animator.setDuration(800);
        // A repeat count of 2 plays the animation three times, 2400 ms in all.
        animator.setRepeatCount(2);
        animator.addListener(new RotationListener(this, 2));
        animator.start();
    }

    private void superHandleBackPress() {
        // Gives the static leave helper access to the base back handling, which it cannot reach
        // through super itself.
        super.handleBackPress();
    }
}
