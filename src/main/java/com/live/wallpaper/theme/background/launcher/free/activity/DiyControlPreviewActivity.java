/*
 * Shows a preview of one DIY control-center design taken from the launching intent, with a banner
 * ad, apply and remove-watermark actions, and applies it through the shared resource applier.
 * onCreate restores the list entry and main tab extras, finishes at once when the control is
 * missing or has a blank storage key, binds every required view, wires the click listeners, and
 * sets up the billing and resource view models and their observers. A watermark state, derived
 * from the unlock mode and the two watermark flags, decides which action row
 * updateWatermarkButtons shows and what applyDiyControl records. applyWithAdGate shows a rewarded
 * ad, or else an interstitial, before a deferred apply action, and falls back to a loading dialog.
 * binding and control are only set in onCreate, and later methods check them and throw if they are
 * still null.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.bumptech.glide.Glide;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;
import com.monti.lib.pag.PagAnimationImageView;
import com.monti.lib.pag.PagAnimationView;
import com.elbelix.plugin.views.RoundedCornerImageView;
import com.wallpapers.uhd.live.themes.widgets.R;

import java.io.Serializable;
import java.util.Objects;

import kotlin.reflect.KClass;

import unnamed.ActivityAction;
import unnamed.ActivityDiyControlPreviewBinding;
import unnamed.AdConfigRegistry;
import unnamed.AdLoadingDialog;
import unnamed.AdMediationManager;
import unnamed.AdNativeConfig;
import unnamed.AdRequestFactory;
import unnamed.Analytics;
import unnamed.AppComponentFactory;
import unnamed.AppSettings;
import unnamed.ApplicationModelFactory;
import unnamed.ApplyChecks;
import unnamed.ApplyCounter;
import unnamed.ApplyPromptDialog;
import unnamed.ApplyResultIntents;
import unnamed.BackPressedHandler;
import unnamed.BillingModelFactory;
import unnamed.BillingViewModel;
import unnamed.ConfigHolder;
import unnamed.CoroutineLauncher;
import unnamed.CreationExtras;
import unnamed.DeferredTask;
import unnamed.DiyControlPreviewAction;
import unnamed.DiyControlPreviewAdClickListener;
import unnamed.DiyControlPreviewClickListener;
import unnamed.DiyControlPreviewLoadTask;
import unnamed.DiyControlPreviewObserver;
import unnamed.DiyControlStore;
import unnamed.ErrorHelper;
import unnamed.FeatureFlag;
import unnamed.InterstitialDismissCallback;
import unnamed.LifecycleScopes;
import unnamed.LiveDataTracker;
import unnamed.ObserverAdapter;
import unnamed.PreconditionsChecker;
import unnamed.PreferenceHelper;
import unnamed.Reflection;
import unnamed.ReflectionFactory;
import unnamed.RemoteConfigManager;
import unnamed.RequestBuilder;
import unnamed.ResourceApplier;
import unnamed.ResourceType;
import unnamed.ResourceViewModel;
import unnamed.RewardedAdCallback;
import unnamed.StringExtensions;
import unnamed.StringUtils;
import unnamed.ThemeActivity;
import unnamed.ThemeInitializer;
import unnamed.ViewExtensions;
import unnamed.ViewFinder;
import unnamed.ViewModelProvider;
import unnamed.ViewModelStore;

/**
 * Full-screen preview activity whose state is the chosen control, the two navigation extras it
 * carries forward, and the watermark flags; the listeners, observers and actions built in onCreate
 * are each handed this activity instance.
 */
public final class DiyControlPreviewActivity extends ThemeActivity {

    /**
     * Value zero, the same value that onCreate and onSaveInstanceState treat as meaning no list
     * entry was given.
     */
    public static final int DEFAULT_ENTRY = 0;


    /**
     * Holds every view found in onCreate; it is assigned only after all required views were found,
     * so a non-null binding means none of its views is missing.
     */
    public ActivityDiyControlPreviewBinding binding;


    /**
     * Obtained in onCreate from this activity's ViewModelStore under the default key, so a
     * recreated activity gets the same instance back.
     */
    public BillingViewModel billModel;


    /**
     * Created through an application-scoped factory in onCreate and stored under the default key;
     * its resource state for the control's storage key is observed for the lifetime of the
     * activity.
     */
    public ResourceViewModel resourceViewModel;


    /**
     * Read from the "extra_control_diy" serializable extra; onCreate only assigns it when its
     * storage key is not blank, so every later reader may rely on a usable key.
     */
    public SourceBrief control;


    /**
     * Zero means no entry; onSaveInstanceState only writes non-zero values, so a restore falls
     * back to the intent extra whenever the entry is zero.
     */
    public int applySuccessListEntry;


    /**
     * May stay null when neither saved state nor the intent carries "extra_main_tab_type"; it is
     * saved only when non-null.
     */
    public String mainTabType;


    /**
     * One of the two flags that turn the watermark state off: with either of them true, the action
     * row is shown instead of the unlock row and the apply is not recorded as watermarked.
     */
    public boolean watermarkUnlocked;


    /**
     * Works alongside watermarkUnlocked; either flag being true is enough to clear the watermark
     * state computed in applyDiyControl and updateWatermarkButtons.
     */
    public boolean watermarkSkipped;


    /**
     * Set to true in the constructor and never changed, so isStatusBarTransparent always reports
     * true.
     */
    public final boolean statusBarTransparent;

    public DiyControlPreviewActivity() {
        statusBarTransparent = true;
    }

    @Override
    public final boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    /**
     * Applies the previewed control, unless ApplyChecks asks for a prompt first, in which case
     * only the prompt dialog is shown and this call does nothing else.
     */
    public final void applyDiyControl() {
        int dialogStyle = ApplyPromptDialog.STYLE;
        // When a prompt is needed, the dialog's confirm step runs a DiyControlPreviewAction bound
        // to this activity, and the method returns before any logging, counting or applying.
        if (ApplyChecks.needsPrompt(this)) {
            ApplyPromptDialog dialog = new ApplyPromptDialog(this);
            dialog.activity = this;
            dialog.onConfirm = new DiyControlPreviewAction(this, 0);
            dialog.show();
            return;
        }
        // The event and the apply counter are only reached on the path without a prompt, so a
        // prompted apply is counted only if the confirm action gets back here.
        Analytics.logEvent("A_Co_Diy_Preview_Apply");
        ApplyCounter.INSTANCE.increment();

        ThemeApplication app = ThemeApplication.instance;
        // Watermarked only if the unlock mode has a watermark tier and neither flag is set; for
        // example, with a tier present, watermarkUnlocked false and watermarkSkipped true, the
        // result is false.
        boolean isWatermarkApply = UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode())
                && !watermarkUnlocked && !watermarkSkipped;
        AppSettings statInstance = AppSettings.INSTANCE;

        // Records whether this apply happened in the watermarked state, so other code can read it
        // from preferences after the activity is gone.
        PreferenceHelper.INSTANCE.putBoolean(this, "PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", isWatermarkApply);
        SourceBrief control = this.control;
        // throwUninitialized is expected to throw; the following throw null only runs if it
        // returns, and it then raises a NullPointerException.
        if (control == null) {
            StringUtils.throwUninitialized("control");
            throw null;
        }
        // Marks the control's storage key as applied before the applier runs, so the store is
        // updated even if the apply itself goes on asynchronously.
        DiyControlStore.markApplied(this, control.getStorageKey(), true);

        ResourceApplier launcher = AppComponentFactory.getApplier();
        SourceBrief controlBrief = this.control;
        if (controlBrief == null) {
            StringUtils.throwUninitialized("control");
            throw null;
        }
        String preview = controlBrief.getPreview();

        // The applier receives watermarkUnlocked as it stands, while the preference written above
        // holds the combined isWatermarkApply value.
        boolean watermarked = this.watermarkUnlocked;
        Intent intent = getIntent();
        intent.getClass();
        int entry = this.applySuccessListEntry;
        String mainTab = this.mainTabType;
        ResourceType controlType = ResourceType.DIY_CONTROL;
        // The restored list entry and main tab are written into this activity's own intent
        // together with the DIY_CONTROL type, and only then is apply called with the control's
        // preview.
        ApplyResultIntents.putApplyExtras(intent, controlType, entry, mainTab);
        launcher.apply(this, preview, watermarked, controlType);
    }

    /**
     * Enables or disables only the remove-watermark button and its label; the apply views are left
     * untouched.
     */
    public final void setActionsEnabled(boolean enabled) {
        ActivityDiyControlPreviewBinding binding = this.binding;
        if (binding == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        ((Button) binding.btnRemoveWatermark).setEnabled(enabled);
        ActivityDiyControlPreviewBinding binding1 = this.binding;
        if (binding1 == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        binding1.tvRemoveWatermark.setEnabled(enabled);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // super.onCreate runs first so the base theme activity is set up before the intent and
        // saved state are read.
        super.onCreate(bundle);

        Intent intent = getIntent();
        intent.getClass();

        int applySuccessListEntry;
        // Saved state wins over the intent only when it holds a non-zero entry; for example, a
        // saved 3 gives 3, while a saved 0 or no bundle falls back to the intent extra, whose
        // default is also 0.
        if (bundle != null) {
            int savedValue = bundle.getInt("extra_apply_success_list_entry", 0);
            Number savedEntry = savedValue == 0 ? null : savedValue;
            if (savedEntry != null) {
                applySuccessListEntry = savedEntry.intValue();
            } else {
                applySuccessListEntry = intent.getIntExtra("extra_apply_success_list_entry", 0);
            }
        } else {
            applySuccessListEntry = intent.getIntExtra("extra_apply_success_list_entry", 0);
        }
        this.applySuccessListEntry = applySuccessListEntry;


        Intent intent1 = getIntent();
        intent1.getClass();
        String savedMainTab;
        // Same precedence for the main tab: a non-null saved string is used, otherwise the intent
        // extra, which may itself be null.
        if (bundle == null || (savedMainTab = bundle.getString("extra_main_tab_type")) == null) {
            savedMainTab = intent1.getStringExtra("extra_main_tab_type");
        }
        this.mainTabType = savedMainTab;

        Serializable serializableExtra;

        Intent intent2 = getIntent();
        if (intent2 != null) {
            serializableExtra = intent2.getSerializableExtra("extra_control_diy");
        } else {
            serializableExtra = null;
        }
        // Any extra that is absent or not a SourceBrief becomes null, so the check below handles
        // both cases the same way.
        SourceBrief control = serializableExtra instanceof SourceBrief ? (SourceBrief) serializableExtra : null;

        // Without a control and a non-blank storage key there is nothing to preview, so the
        // activity finishes before inflating any layout.
        if (control == null || StringExtensions.isBlank(control.getStorageKey())) {
            finish();
            return;
        }

        this.control = control;

        // Inflated with no parent; the root later becomes the content view, and each child below
        // is looked up inside it.
        View view = getLayoutInflater().inflate(R.layout.activity_diy_control_preview, null, false);
        // viewId always holds the ID currently being looked up, so when a lookup returns null the
        // method falls through to the final throw and names exactly that missing view.
        int viewId = R.id.action_layout;
        ConstraintLayout actionLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.action_layout, view);
        if (actionLayout != null) {
            viewId = R.id.ad_container;
            RelativeLayout adContainer = (RelativeLayout) ViewFinder.findChildViewById(R.id.ad_container, view);
            if (adContainer != null) {
                viewId = R.id.ad_view;
                AdNewMediumBannerView adBannerView = (AdNewMediumBannerView) ViewFinder.findChildViewById(R.id.ad_view, view);
                if (adBannerView != null) {
                    viewId = R.id.apply;
                    TextView applyTextView = (TextView) ViewFinder.findChildViewById(R.id.apply, view);
                    if (applyTextView != null) {
                        viewId = R.id.bg;
                        ImageView bg = (ImageView) ViewFinder.findChildViewById(R.id.bg, view);
                        if (bg != null) {
                            viewId = R.id.btn_apply;
                            Button btnApply = (Button) ViewFinder.findChildViewById(R.id.btn_apply, view);
                            if (btnApply != null) {
                                viewId = R.id.btn_remove_watermark;
                                Button btnRemoveWatermark = (Button) ViewFinder.findChildViewById(R.id.btn_remove_watermark, view);
                                if (btnRemoveWatermark != null) {
                                    viewId = R.id.download;
                                    ImageView downloadImageView = (ImageView) ViewFinder.findChildViewById(R.id.download, view);
                                    if (downloadImageView != null) {
                                        viewId = R.id.edit_action;
                                        ImageView editImageView = (ImageView) ViewFinder.findChildViewById(R.id.edit_action, view);
                                        if (editImageView != null) {
                                            viewId = R.id.help;
                                            ImageView helpImageView = (ImageView) ViewFinder.findChildViewById(R.id.help, view);
                                            if (helpImageView != null) {
                                                viewId = R.id.loading;
                                                PagAnimationImageView loadingImageView = (PagAnimationImageView) ViewFinder.findChildViewById(R.id.loading, view);
                                                if (loadingImageView != null) {
                                                    viewId = R.id.pag;
                                                    PagAnimationView pagView = (PagAnimationView) ViewFinder.findChildViewById(R.id.pag, view);
                                                    if (pagView != null) {
                                                        viewId = R.id.res_img;
                                                        RoundedCornerImageView resImage = (RoundedCornerImageView) ViewFinder.findChildViewById(R.id.res_img, view);
                                                        if (resImage != null) {
                                                            viewId = R.id.res_img_foreground;
                                                            ImageView resImageForeground = (ImageView) ViewFinder.findChildViewById(R.id.res_img_foreground, view);
                                                            if (resImageForeground != null) {
                                                                viewId = R.id.toolbar;
                                                                Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, view);
                                                                if (toolbar != null) {
                                                                    viewId = R.id.tv_apply;
                                                                    TextView tvApply = (TextView) ViewFinder.findChildViewById(R.id.tv_apply, view);
                                                                    if (tvApply != null) {
                                                                        viewId = R.id.tv_remove_watermark;
                                                                        TextView tvRemoveWatermark = (TextView) ViewFinder.findChildViewById(R.id.tv_remove_watermark, view);
                                                                        if (tvRemoveWatermark != null) {
                                                                            viewId = R.id.unlock_container;
                                                                            ConstraintLayout unlockContainer = (ConstraintLayout) ViewFinder.findChildViewById(R.id.unlock_container, view);
                                                                            if (unlockContainer != null) {
                                                                                // The root must be a ConstraintLayout; only after
                                                                                // all eighteen child lookups succeed is the binding
                                                                                // built and set as the content view.
                                                                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                                this.binding = new ActivityDiyControlPreviewBinding(rootLayout, actionLayout, adContainer, adBannerView, applyTextView,
                                                                                        bg, btnApply, btnRemoveWatermark, downloadImageView, editImageView,
                                                                                        helpImageView, loadingImageView, pagView, resImage, resImageForeground,
                                                                                        toolbar, tvApply, tvRemoveWatermark, unlockContainer);
                                                                                setContentView(rootLayout);



                                                                                RemoteConfigManager remoteConfig = ConfigHolder.manager;
                                                                                // Loads the medium banner into the ad view, with the
                                                                                // control-DIY preview switch from the remote ad
                                                                                // config passed along as its enable flag.
                                                                                AdConfigRegistry.loadBanner(this,
                                                                                        (AdNewMediumBannerView) this.binding.adView,
                                                                                        RemoteConfigManager.getInstance().getAdConfig(false).getControlDiyPreviewEnabled());

                                                                                // Glide shows the default preview drawable at once,
                                                                                // before the real preview is loaded later by the
                                                                                // posted task.
                                                                                RequestBuilder requestBuilderPreview = Glide.getRetriever(this).get(this)
                                                                                        .load(R.drawable.bg_default_preview);
                                                                                requestBuilderPreview.getClass();
                                                                                RoundedCornerImageView resImageView = (RoundedCornerImageView) this.binding.resImg;
                                                                                requestBuilderPreview.into(resImageView);
                                                                                // A clone of the request is used for the foreground
                                                                                // view so that both image views get the same
                                                                                // drawable through separate requests.
                                                                                RequestBuilder requestBuilderPreviewForeground = requestBuilderPreview.clone();
                                                                                ImageView resImageViewForeground = this.binding.resImgForeground;
                                                                                requestBuilderPreviewForeground.into(resImageViewForeground);


                                                                                AdNativeConfig nativeConfig = AdNativeConfig.INSTANCE;

                                                                                // When the mediation download flag is enabled, the
                                                                                // download icon is hidden and both the action row
                                                                                // and the unlock row get the short gone-margin, so
                                                                                // their layout closes the gap it leaves.
                                                                                boolean showDownloadButton = ((FeatureFlag) AdMediationManager.get(this).featureSettings.downloadFlag).isEnabled();
                                                                                if (showDownloadButton) {
                                                                                    ImageView downloadImageViewForVisibility = (ImageView) this.binding.download;
                                                                                    ViewExtensions.gone(downloadImageViewForVisibility);

                                                                                    int actionMarginStart = R.dimen.preview_gone_margin_short_action;
                                                                                    ConstraintLayout actionConstraintLayout = (ConstraintLayout) this.binding.actionLayout;
                                                                                    ViewExtensions.applyGoneMargin(actionMarginStart, actionConstraintLayout);

                                                                                    ConstraintLayout unlockConstraintLayout = (ConstraintLayout) this.binding.unlockContainer;
                                                                                    ViewExtensions.applyGoneMargin(actionMarginStart, unlockConstraintLayout);
                                                                                }

                                                                                // Keep the toolbar below the status bar, at least 24dp from the top.
                                                                                ViewGroup.LayoutParams toolbarLayoutParams = ((Toolbar) this.binding.toolbar).getLayoutParams();
                                                                                toolbarLayoutParams.getClass();
                                                                                ViewGroup.MarginLayoutParams toolbarLayoutParamsCasted = (ViewGroup.MarginLayoutParams) toolbarLayoutParams;

                                                                                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this
                                                                                // converts 24dp to pixels for the current display
                                                                                // density.
                                                                                final int calculateTopMarginPx = (int) TypedValue.applyDimension(
                                                                                        1, 24.0F, getResources().getDisplayMetrics());
                                                                                final int systemStatusBarHeightPx;
                                                                                // Looks up the platform's status_bar_height
                                                                                // dimension; if the identifier is not found the
                                                                                // height counts as 0 and the 24dp margin is used.
                                                                                int statusBarIdentifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                                                                if (statusBarIdentifier > 0) {
                                                                                    systemStatusBarHeightPx = getResources().getDimensionPixelSize(statusBarIdentifier);
                                                                                } else {
                                                                                    systemStatusBarHeightPx = 0;
                                                                                }

                                                                                // Takes the larger value; for example, at density
                                                                                // 2.75 the 24dp margin is 66px, and with an 80px
                                                                                // status bar the top margin becomes 80px, while with
                                                                                // a 63px status bar it stays 66px.
                                                                                toolbarLayoutParamsCasted.topMargin = calculateTopMarginPx < systemStatusBarHeightPx ? systemStatusBarHeightPx : calculateTopMarginPx;
                                                                                ((Toolbar) this.binding.toolbar).setLayoutParams(toolbarLayoutParamsCasted);
                                                                                Toolbar toolbarWithNavigation = (Toolbar) this.binding.toolbar;
                                                                                // Each DiyControlPreviewClickListener gets this
                                                                                // activity plus a distinct index, and one class
                                                                                // serves every clickable view here.
                                                                                toolbarWithNavigation.setNavigationOnClickListener(new DiyControlPreviewClickListener(this, 0));

                                                                                ((ImageView) this.binding.editAction).setOnClickListener(new DiyControlPreviewClickListener(this, 1));

                                                                                ((ImageView) this.binding.help).setOnClickListener(new DiyControlPreviewClickListener(this, 2));

                                                                                SourceBrief control1 = this.control;
                                                                                if (control1 == null) {
                                                                                    StringUtils.throwUninitialized("control");
                                                                                    throw null;
                                                                                }
                                                                                String controlPreview = control1.getPreview();

                                                                                // Posted to the root view's queue, so the task for
                                                                                // the control's preview runs on the UI thread only
                                                                                // after onCreate has finished.
                                                                                this.binding.root.post(new DeferredTask(15, this, controlPreview));


                                                                                // A single listener instance is shared by the apply
                                                                                // area, the apply button and its label, so a tap on
                                                                                // any of the three is handled the same way.
                                                                                DiyControlPreviewClickListener applyClickListener = new DiyControlPreviewClickListener(this, 3);
                                                                                this.binding.apply.setOnClickListener(applyClickListener);
                                                                                Button btnApplyForClick = (Button) this.binding.btnApply;
                                                                                btnApplyForClick.setOnClickListener(applyClickListener);
                                                                                this.binding.tvApply.setOnClickListener(applyClickListener);

                                                                                // Likewise, the remove-watermark button and its
                                                                                // label share one listener instance.
                                                                                DiyControlPreviewClickListener removeWatermarkListener = new DiyControlPreviewClickListener(this, 4);
                                                                                Button btnRemoveWatermarkForClick = (Button) this.binding.btnRemoveWatermark;
                                                                                btnRemoveWatermarkForClick.setOnClickListener(removeWatermarkListener);
                                                                                this.binding.tvRemoveWatermark.setOnClickListener(removeWatermarkListener);


                                                                                ((ImageView) this.binding.bg).setOnClickListener(new DiyControlPreviewClickListener(this, 5));

                                                                                ((PagAnimationView) this.binding.pag).setOnClickListener(new DiyControlPreviewClickListener(this, 6));

                                                                                // Logged only after all views are bound and wired,
                                                                                // so it is not sent when onCreate finished early or
                                                                                // threw on a missing view.
                                                                                Analytics.logEvent("A_Co_Diy_Preview_onCreate");



                                                                                // The view models are built by hand in the same way
                                                                                // as the default provider, using this activity's
                                                                                // store, a custom factory and the default creation
                                                                                // extras.
                                                                                BillingModelFactory billViewModelFactory = new BillingModelFactory(0);
                                                                                ViewModelStore billViewModelStore = getViewModelStore();
                                                                                CreationExtras viewModelCreationExtras = getDefaultViewModelCreationExtras();
                                                                                billViewModelStore.getClass();
                                                                                viewModelCreationExtras.getClass();
                                                                                ViewModelProvider billViewModelProvider = new ViewModelProvider(billViewModelStore, billViewModelFactory, viewModelCreationExtras);
                                                                                ReflectionFactory commonViewModelFactory = Reflection.factory;
                                                                                KClass orCreateKotlinClass = commonViewModelFactory.getOrCreateKotlinClass(BillingViewModel.class);
                                                                                orCreateKotlinClass.getClass();
                                                                                String qualifiedName = orCreateKotlinClass.getQualifiedName();
                                                                                // A class without a qualified name, which is the
                                                                                // case for local and anonymous classes, cannot form
                                                                                // the default key, so the else branch throws
                                                                                // instead.
                                                                                if (qualifiedName != null) {
                                                                                    BillingViewModel billModel = (BillingViewModel) billViewModelProvider.get(
                                                                                            "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), orCreateKotlinClass);
                                                                                    this.billModel = billModel;
                                                                                    // The resource view model factory needs the
                                                                                    // Application, and requireNonNull throws right away
                                                                                    // if there is none instead of passing null on.
                                                                                    ApplicationModelFactory resourceViewModelFactory = new ApplicationModelFactory(Objects.requireNonNull(getApplication()), 4);
                                                                                    ViewModelStore resourceViewModelStore = getViewModelStore();
                                                                                    CreationExtras creationExtras = getDefaultViewModelCreationExtras();
                                                                                    resourceViewModelStore.getClass();
                                                                                    creationExtras.getClass();
                                                                                    ViewModelProvider resourceViewModelProvider = new ViewModelProvider(resourceViewModelStore, resourceViewModelFactory, creationExtras);
                                                                                    KClass resourceViewModelClass = commonViewModelFactory.getOrCreateKotlinClass(ResourceViewModel.class);
                                                                                    resourceViewModelClass.getClass();
                                                                                    String resourceViewModelClassName = resourceViewModelClass.getQualifiedName();
                                                                                    if (resourceViewModelClassName != null) {
                                                                                        ResourceViewModel resourceViewModel = (ResourceViewModel) resourceViewModelProvider.get(
                                                                                                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(resourceViewModelClassName), resourceViewModelClass);
                                                                                        this.resourceViewModel = resourceViewModel;


                                                                                        BillingViewModel billModelForObserve = this.billModel;
                                                                                        if (billModelForObserve == null) {
                                                                                            StringUtils.throwUninitialized("billModel");
                                                                                            throw null;
                                                                                        }
                                                                                        // Although billModel is checked first, the data
                                                                                        // observed is the shared static
                                                                                        // ThemeInitializer.billingState, bound to this
                                                                                        // activity's lifecycle so updates stop once it is
                                                                                        // destroyed.
                                                                                        LiveDataTracker billingState = ThemeInitializer.billingState;
                                                                                        billingState.observe(this, new ObserverAdapter(7, new DiyControlPreviewObserver(this, 0)));




                                                                                        ResourceViewModel resourceViewModelForObserve = this.resourceViewModel;
                                                                                        if (resourceViewModelForObserve == null) {
                                                                                            StringUtils.throwUninitialized("resourceViewModel");
                                                                                            throw null;
                                                                                        }
                                                                                        SourceBrief controlBrief = this.control;
                                                                                        if (controlBrief == null) {
                                                                                            StringUtils.throwUninitialized("control");
                                                                                            throw null;
                                                                                        }
                                                                                        // Observes the resource state for this control's
                                                                                        // storage key; the observer gets the activity and is
                                                                                        // removed automatically with its lifecycle.
                                                                                        ResourceViewModel.getResourceState(controlBrief.getStorageKey()).observe(this,
                                                                                                new ObserverAdapter(7, new DiyControlPreviewObserver(this, 1)));


                                                                                        // The load task is only launched in the lifecycle
                                                                                        // scope when the applier is not yet prepared for DIY
                                                                                        // controls, so it is cancelled if the activity is
                                                                                        // destroyed first.
                                                                                        if (!AppComponentFactory.getApplier().isPrepared(ResourceType.DIY_CONTROL)) {
                                                                                            CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(this), null, null,
                                                                                                    new DiyControlPreviewLoadTask(this, null, 0), 3);
                                                                                        }


                                                                                        ((AdNewMediumBannerView) this.binding.adView).setClickAdListener(new DiyControlPreviewAdClickListener(this, 0));

                                                                                        // The static flag on ControlActivity is loaded from
                                                                                        // the "ad_mediation_prefs" file only once per
                                                                                        // process while it is null, and it defaults to false
                                                                                        // when the key is missing.
                                                                                        if (ControlActivity.finishFirstAccidentalTouch == null) {
                                                                                            SharedPreferences sharedPreferences = getApplicationContext()
                                                                                                    .getSharedPreferences("ad_mediation_prefs", 0);
                                                                                            sharedPreferences.getClass();
                                                                                            ControlActivity.finishFirstAccidentalTouch = sharedPreferences.getBoolean("PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE", false);
                                                                                        }
                                                                                        // The back handler is registered with this activity
                                                                                        // as lifecycle owner, so it is only active while the
                                                                                        // activity is at least started.
                                                                                        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 5));
                                                                                        return;
                                                                                    }
                                                                                    // Reached when the resource view model class has no
                                                                                    // qualified name; the helper throws, and the return
                                                                                    // after it is never used in normal flow.
                                                                                    ErrorHelper.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
                                                                                    return;
                                                                                } else {
                                                                                    ErrorHelper.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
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
                    }
                }
            }
        }
        // Reached only when one of the nested view lookups returned null; the message gives the
        // resource name of the ID held in viewId at that moment.
        PreconditionsChecker.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        int applySuccessListEntry = this.applySuccessListEntry;
        // A zero entry is not written, so a restore reads no saved entry and uses the intent extra
        // instead.
        if (applySuccessListEntry != 0) {
            bundle.putInt("extra_apply_success_list_entry", applySuccessListEntry);
        }
        String mainTabType = this.mainTabType;
        if (mainTabType != null) {
            bundle.putString("extra_main_tab_type", mainTabType);
        }
    }

    /**
     * Tries to show an ad before applying; firstClick only affects the path where no ad is ready.
     */
    public final void applyWithAdGate(boolean firstClick) {
        // Skips everything once the activity is finishing or destroyed, so no dialog or ad is
        // attached to a dead window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The remove-watermark controls are disabled first to block repeated taps while an ad is
        // chosen; this method does not re-enable them when an ad is shown.
        setActionsEnabled(false);
        // Index 1 builds the action that runs after the ad, which both ad callbacks below receive.
        DiyControlPreviewAction applyAfterAd = new DiyControlPreviewAction(this, 1);
        AdNativeConfig nativeConfig = AdNativeConfig.INSTANCE;
        // A ready rewarded ad has priority; the callback gets both the deferred action and this
        // activity, and the placement name is shared with the interstitial path.
        if (AdMediationManager.get(this).rewardedAd.isReady()) {
            AdRequestFactory.showRewarded(this,
                    new RewardedAdCallback(3, applyAfterAd, this),
                    "control_diy_preview_remove_watermark");
            return;
        }
        // Used only when no rewarded ad is ready; the interstitial's dismiss callback wraps the
        // same deferred action.
        if (AdMediationManager.get(this).interstitialAd.isReady()) {
            AdRequestFactory.showInterstitial(this,
                    "control_diy_preview_remove_watermark",
                    new InterstitialDismissCallback(applyAfterAd, 6),
                    10);
            return;
        }
        // With no ad ready, a first click shows a non-cancelable loading dialog whose callback is
        // an ActivityAction on this activity, while a repeated click only restores the buttons.
        if (firstClick) {
            ActivityAction loadingCallback = new ActivityAction(this, 29);
            AdLoadingDialog dialog = new AdLoadingDialog();
            dialog.callback = loadingCallback;
            dialog.setCancelable(false);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.getClass();
            dialog.show(supportFragmentManager, "AdLoading");
            // The buttons are enabled again right after the dialog is shown, because no ad is
            // showing that could take over that step.
            setActionsEnabled(true);
        } else {
            setActionsEnabled(true);
        }
    }

    /**
     * Switches between the normal action row and the unlock row, based on the same watermark
     * condition that applyDiyControl uses.
     */
    public final void updateWatermarkButtons() {
        ThemeApplication app = ThemeApplication.instance;
        boolean isWatermark = UnlockModeKt.hasWatermarkTier(StringUtils.getUnlockMode())
                && !watermarkUnlocked && !watermarkSkipped;
        ActivityDiyControlPreviewBinding binding = this.binding;
        if (binding == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        ((ConstraintLayout) binding.actionLayout).setVisibility(!isWatermark ? 0 : 8);
        ActivityDiyControlPreviewBinding binding1 = this.binding;
        if (binding1 == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        ((ConstraintLayout) binding1.unlockContainer).setVisibility(!isWatermark ? 8 : 0);
        ActivityDiyControlPreviewBinding binding2 = this.binding;
        if (binding2 == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        Button applyButton = (Button) binding2.btnApply;
        if (binding2 == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        // Passes the watermark state on so that the apply and remove-watermark button widths match
        // whichever row is visible.
        UnlockModeKt.applyWatermarkButtonWidths(applyButton, (Button) binding2.btnRemoveWatermark, isWatermark);
    }
}
