/*
 * Runs a subscription screen. onCreate reads the launch extras and the remote subscribe config,
 * inflates the layout and checks it into an ActivityVipBinding, gets a VipModel, wires the click
 * and back handlers, and launches price requests whose results are observed by VipObserver and
 * PriceObserver callbacks. The update*Price methods turn the shared currency and micros fields
 * into text, and fall back to fixed dollar amounts while a field is empty or zero. On a first open
 * with a loading deadline, a TimeoutRunnable is posted for the remaining time and removed again in
 * onDestroy. checkAndFinish either shows a first-open ad or calls finishToMain, which can start
 * MainActivity.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.live.wallpaper.theme.background.launcher.free.model.SubscribePageConfig;
import com.live.wallpaper.theme.background.launcher.free.view.GradientBackgroundTextView;
import com.monti.lib.pag.PagAnimationView;
import com.wallpapers.uhd.live.themes.widgets.R;

import java.util.Objects;

import kotlin.reflect.KClass;

import org.libpag.PAGView;

import unnamed.ActivityVipBinding;
import unnamed.AdCallback;
import unnamed.AdMediationManager;
import unnamed.AdRequestFactory;
import unnamed.Analytics;
import unnamed.AppComponentFactory;
import unnamed.AppPlatform;
import unnamed.BackPressedCallback;
import unnamed.CoroutineLauncher;
import unnamed.CreationExtras;
import unnamed.ExcludedActivity;
import unnamed.Failures;
import unnamed.FallbackPriceRequest;
import unnamed.LiveDataObserver;
import unnamed.ModelProvider;
import unnamed.ObservableState;
import unnamed.OnBackPressedDispatcher;
import unnamed.PlatformComponent;
import unnamed.PreconditionsChecker;
import unnamed.PriceFormatter;
import unnamed.PriceItem;
import unnamed.PriceObserver;
import unnamed.PriceRequest;
import unnamed.PriceRequestParams;
import unnamed.ProductPriceRequest;
import unnamed.ProductPriceRequestWithConfig;
import unnamed.Reflection;
import unnamed.RemoteConfigManager;
import unnamed.StringUtils;
import unnamed.ThemeInitializer;
import unnamed.ThemeInitializerHelper;
import unnamed.TimeoutRunnable;
import unnamed.ViewFinder;
import unnamed.ViewModelFactory;
import unnamed.ViewModelStore;
import unnamed.VipClickListener;
import unnamed.VipModel;
import unnamed.VipObserver;

// VIP subscription purchase screen
public final class VipActivity extends ExcludedActivity {
    /**
     * Comes from the "fromWhere" extra and is replaced by an empty string when the extra or the
     * extras bundle is missing. After onCreate it is never null, and it is sent as the "from"
     * parameter of the creation analytics event.
     */
    public String fromWhere;
    /**
     * Read from the "FIRST_OPEN" extra, false when absent. It chooses the first-open subscribe
     * show type, gates the deadline timer and the first-open ad, and makes finishToMain start
     * MainActivity even when this activity is not the task root.
     */
    public boolean firstOpen;
    /**
     * Read from the "SHOW_RATE_US" extra, false when the extras bundle is missing.
     */
    public boolean showRateUs;
    /**
     * Assigned only after every required view was found. Until then it is null, and each read in
     * this class checks it and throws through throwUninitialized.
     */
    public ActivityVipBinding binding;
    /**
     * An absolute wall-clock time in milliseconds, compared against System.currentTimeMillis. The
     * default 0 turns off both the first-open timer in onCreate and the ad path in checkAndFinish,
     * because each tests for a value greater than 0.
     */
    public long firstOpenLoadingDeadlineMs;
    /**
     * Kept so that onDestroy can take the posted callback off the root view's queue. It stays null
     * when no deadline timer was scheduled.
     */
    public TimeoutRunnable timeoutRunnable;
    public BackPressedCallback backPressedCallback;
    /**
     * Obtained through the view model store in onCreate. Every later use checks it for null first.
     */
    public VipModel model;
    /**
     * Starts as "$". If it becomes empty, every update*Price method shows its fixed dollar
     * fallback whatever the micros field holds.
     */
    public String currencySymbol = "$";
    /**
     * Chosen in onCreate from the subscribe config, using the first-open or the other value.
     * applySubscribeType reacts only to the value 2.
     */
    public int subscribeShowType;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Prices are held in millionths of a currency unit, and 0 means no price is known yet. For
     * example, 4990000 micros divided by 1E6 gives 4.99, which is passed to PriceFormatter.
     */
    public long weeklyPriceMicros;
    public long monthlyPriceMicros;
    public long quarterlyPriceMicros;
    public long yearlyPriceMicros;
    public long lifePriceMicros;
    /**
     * Starts true and is cleared only on the first-open deadline path in onCreate.
     */
    public boolean loadingActive = true;
    public final boolean backEnabled = true;

    @Override
    public final boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * finish is called first. A replacement MainActivity is started only on a first open or when
     * this activity is the root of its task, so the user is not left with an empty task. In other
     * cases the previous screen simply shows again.
     */
    public final void finishToMain() {
        finish();
        if (firstOpen || isTaskRoot()) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            // Copies all of this activity's launch extras, FIRST_OPEN and the deadline among them,
            // into the MainActivity intent.
            mainIntent.putExtras(getIntent());
            startActivity(mainIntent);
        }
    }

    public final void checkAndFinish() {
        // The ad is shown only when four things hold: this is a first open, the deadline is
        // positive, the remote first-open frequency value is not 0, and the mediation ad config is
        // enabled. If any of them fails, the screen closes at once through finishToMain.
        if (firstOpen && firstOpenLoadingDeadlineMs > 0L) {
            AppComponentFactory.getInstance();
            boolean adEnabled = RemoteConfigManager.getInstance().getAdConfig(false)
                    .getFrequency().getUserModel().getFirstOpen() != 0;
            if (adEnabled && AdMediationManager.getInstance(this).adConfig.isEnabled()) {
                // The early return skips finishToMain here. What happens after the ad is left to
                // the AdCallback built with this activity.
                AdRequestFactory.showAd(this, "first_open", new AdCallback(this, 17), 10);
                return;
            }
        }
        finishToMain();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read through its own getExtras null check, so a launch without extras
        // gives "", false, false and 0L.
        Bundle extras = getIntent().getExtras();
        String from = extras != null ? extras.getString("fromWhere") : null;
        fromWhere = from != null ? from : "";
        Bundle extras2 = getIntent().getExtras();
        firstOpen = extras2 != null ? extras2.getBoolean("FIRST_OPEN") : false;
        Bundle extras3 = getIntent().getExtras();
        showRateUs = extras3 != null ? extras3.getBoolean("SHOW_RATE_US") : false;
        Bundle extras4 = getIntent().getExtras();
        firstOpenLoadingDeadlineMs = extras4 != null ? extras4.getLong("first_open_loading_deadline_ms", 0L) : 0L;
        // The subscribe config is fetched before the layout is inflated, because subscribeShowType
        // must be set before the first applySubscribeType call.
        SubscribePageConfig config = RemoteConfigManager.getInstance().getSubscribeConfig(false);
        subscribeShowType = firstOpen ? config.getSubscribeShowTypeFirstOpen() : config.getSubscribeShowTypeOthers();
        applySubscribeType();

        // Every required view of the layout must be present; otherwise report the first missing id.
        View view = getLayoutInflater().inflate(R.layout.activity_vip, null, false);
        // missingId always names the view being looked up next. When a lookup returns null and
        // breaks out, it holds the absent id, for example R.id.back if the back image is missing.
        int missingId = R.id.ad_animate;
        ActivityVipBinding inflated = null;
        // A labeled block. Any break lookup jumps past the binding constructor and leaves inflated
        // null, which the check after the block treats as failure.
        lookup:
        {
            PagAnimationView adAnimate = (PagAnimationView) ViewFinder.find(R.id.ad_animate, view);
            if (adAnimate == null) break lookup;
            missingId = R.id.animate;
            // Several views, such as this one, the badges and the plan icons, are only tested for
            // presence and are not passed to the constructor. They must still exist in the layout,
            // or inflation counts as failed.
            if ((PagAnimationView) ViewFinder.find(R.id.animate, view) == null) break lookup;
            missingId = R.id.back;
            ImageView back = (ImageView) ViewFinder.find(R.id.back, view);
            if (back == null) break lookup;
            missingId = R.id.btn_continue;
            GradientBackgroundTextView btnContinue = (GradientBackgroundTextView) ViewFinder.find(R.id.btn_continue, view);
            if (btnContinue == null) break lookup;
            missingId = R.id.budge_best;
            ImageView budgeBest = (ImageView) ViewFinder.find(R.id.budge_best, view);
            if (budgeBest == null) break lookup;
            missingId = R.id.budge_off;
            if ((ImageView) ViewFinder.find(R.id.budge_off, view) == null) break lookup;
            missingId = R.id.iv_life;
            if ((ImageView) ViewFinder.find(R.id.iv_life, view) == null) break lookup;
            missingId = R.id.iv_monthly;
            if ((ImageView) ViewFinder.find(R.id.iv_monthly, view) == null) break lookup;
            missingId = R.id.iv_quarterly;
            if ((ImageView) ViewFinder.find(R.id.iv_quarterly, view) == null) break lookup;
            missingId = R.id.iv_weekly;
            if ((ImageView) ViewFinder.find(R.id.iv_weekly, view) == null) break lookup;
            missingId = R.id.iv_yearly;
            if ((ImageView) ViewFinder.find(R.id.iv_yearly, view) == null) break lookup;
            missingId = R.id.placeholder;
            View placeholder = ViewFinder.find(R.id.placeholder, view);
            if (placeholder == null) break lookup;
            missingId = R.id.pp;
            TextView pp = (TextView) ViewFinder.find(R.id.pp, view);
            if (pp == null) break lookup;
            missingId = R.id.scroll_view;
            if ((NestedScrollView) ViewFinder.find(R.id.scroll_view, view) == null) break lookup;
            missingId = R.id.select_life;
            View selectLife = ViewFinder.find(R.id.select_life, view);
            if (selectLife == null) break lookup;
            missingId = R.id.select_monthly;
            View selectMonthly = ViewFinder.find(R.id.select_monthly, view);
            if (selectMonthly == null) break lookup;
            missingId = R.id.select_quarterly;
            View selectQuarterly = ViewFinder.find(R.id.select_quarterly, view);
            if (selectQuarterly == null) break lookup;
            missingId = R.id.select_weekly;
            View selectWeekly = ViewFinder.find(R.id.select_weekly, view);
            if (selectWeekly == null) break lookup;
            missingId = R.id.select_yearly;
            View selectYearly = ViewFinder.find(R.id.select_yearly, view);
            if (selectYearly == null) break lookup;
            missingId = R.id.text_title;
            if ((TextView) ViewFinder.find(R.id.text_title, view) == null) break lookup;
            missingId = R.id.top_title;
            if ((ImageView) ViewFinder.find(R.id.top_title, view) == null) break lookup;
            missingId = R.id.tou;
            TextView tou = (TextView) ViewFinder.find(R.id.tou, view);
            if (tou == null) break lookup;
            missingId = R.id.tv_cancel_text;
            if ((TextView) ViewFinder.find(R.id.tv_cancel_text, view) == null) break lookup;
            missingId = R.id.tv_life_title;
            if ((TextView) ViewFinder.find(R.id.tv_life_title, view) == null) break lookup;
            missingId = R.id.tv_life_value;
            TextView lifeValue = (TextView) ViewFinder.find(R.id.tv_life_value, view);
            if (lifeValue == null) break lookup;
            missingId = R.id.tv_month_value_hint;
            if ((TextView) ViewFinder.find(R.id.tv_month_value_hint, view) == null) break lookup;
            missingId = R.id.tv_monthly_title;
            if ((TextView) ViewFinder.find(R.id.tv_monthly_title, view) == null) break lookup;
            missingId = R.id.tv_monthly_value;
            TextView monthlyValue = (TextView) ViewFinder.find(R.id.tv_monthly_value, view);
            if (monthlyValue == null) break lookup;
            missingId = R.id.tv_quarterly_title;
            if ((TextView) ViewFinder.find(R.id.tv_quarterly_title, view) == null) break lookup;
            missingId = R.id.tv_quarterly_value;
            TextView quarterlyValue = (TextView) ViewFinder.find(R.id.tv_quarterly_value, view);
            if (quarterlyValue == null) break lookup;
            missingId = R.id.tv_weekly_title;
            if ((TextView) ViewFinder.find(R.id.tv_weekly_title, view) == null) break lookup;
            missingId = R.id.tv_weekly_value;
            TextView weeklyValue = (TextView) ViewFinder.find(R.id.tv_weekly_value, view);
            if (weeklyValue == null) break lookup;
            missingId = R.id.tv_yearly_title;
            if ((TextView) ViewFinder.find(R.id.tv_yearly_title, view) == null) break lookup;
            missingId = R.id.tv_yearly_value;
            TextView yearlyValue = (TextView) ViewFinder.find(R.id.tv_yearly_value, view);
            if (yearlyValue == null) break lookup;
            missingId = R.id.vip_life;
            ConstraintLayout vipLife = (ConstraintLayout) ViewFinder.find(R.id.vip_life, view);
            if (vipLife == null) break lookup;
            missingId = R.id.vip_monthly;
            ConstraintLayout vipMonthly = (ConstraintLayout) ViewFinder.find(R.id.vip_monthly, view);
            if (vipMonthly == null) break lookup;
            missingId = R.id.vip_quarterly;
            ConstraintLayout vipQuarterly = (ConstraintLayout) ViewFinder.find(R.id.vip_quarterly, view);
            if (vipQuarterly == null) break lookup;
            missingId = R.id.vip_weekly;
            ConstraintLayout vipWeekly = (ConstraintLayout) ViewFinder.find(R.id.vip_weekly, view);
            if (vipWeekly == null) break lookup;
            missingId = R.id.vip_yearly;
            ConstraintLayout vipYearly = (ConstraintLayout) ViewFinder.find(R.id.vip_yearly, view);
            if (vipYearly == null) break lookup;
            // The inflated root is cast to ConstraintLayout, so the layout's root element must be
            // of that type.
            inflated = new ActivityVipBinding((ConstraintLayout) view,
                    adAnimate, back, btnContinue, budgeBest, placeholder,
                    pp, selectLife, selectMonthly, selectQuarterly, selectWeekly,
                    selectYearly, tou, lifeValue, monthlyValue, quarterlyValue,
                    weeklyValue, yearlyValue, vipLife, vipMonthly,
                    vipQuarterly, vipWeekly, vipYearly);
        }
        if (inflated == null) {
            // The message contains the full resource name from getResourceName, in the form
            // package:id/name. The method then returns with no content view set and with binding
            // still null.
            Failures.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return;
        }
        // binding is assigned before setContentView, so everything after this line can use it.
        this.binding = inflated;
        setContentView(view);

        ViewModelFactory factory = new ViewModelFactory(0);
        ViewModelStore viewModelStore = getViewModelStore();
        CreationExtras creationExtras = getDefaultViewModelCreationExtras();
        ModelProvider provider = new ModelProvider(viewModelStore, factory, creationExtras);
        // The Kotlin class object supplies both the type to create and the qualified name used in
        // the store key.
        KClass modelClass = Reflection.factory.getOrCreateKotlinClass(VipModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name. In that case the precondition helper
        // is called and onCreate returns with model left null.
        if (qualifiedName == null) {
            PreconditionsChecker.illegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The key follows the default-key format of androidx ViewModelProvider, "DefaultKey:"
        // followed by the class name. Any lookup through this activity's store with the same class
        // name therefore gets the same VipModel instance.
        this.model = (VipModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), modelClass);

        ActivityVipBinding b = this.binding;
        // throwUninitialized is expected to throw. The trailing throw null ends the branch for
        // Java's flow analysis, and it would raise a NullPointerException if the helper ever
        // returned.
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        ViewGroup.LayoutParams lp = b.back.getLayoutParams();
        // This cast needs the back view's layout params to be MarginLayoutParams, which holds when
        // its parent is a ConstraintLayout or another margin-aware layout.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
        // Looks up the platform's status_bar_height dimension by name. If the id is not found it
        // returns 0, and the height counts as 0.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Top margin is the status bar height plus 10dp, where unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP. Example: a 63px status bar at density 2.625 gives 63 plus
        // (int) 26.25, which is 89px.
        margins.topMargin = (statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0)
                + (int) TypedValue.applyDimension(1, 10.0f, getResources().getDisplayMetrics());
        applySubscribeType();
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        // Each plan container gets its own listener index from 0 to 4. Index 1 is later clicked in
        // code to set the starting selection.
        b.plan0.setOnClickListener(new VipClickListener(this, 0));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        ((ConstraintLayout) b.plan1).setOnClickListener(new VipClickListener(this, 1));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan2.setOnClickListener(new VipClickListener(this, 2));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan3.setOnClickListener(new VipClickListener(this, 3));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan4.setOnClickListener(new VipClickListener(this, 4));
        // The cast throws ClassCastException if the shared component is not an AppPlatform, and
        // getClass throws if it is null. The call is kept only for those checks.
        PlatformComponent platform = AppComponentFactory.getInstance();
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        ((AppPlatform) platform).getClass();
        // Visibility 8 is View.GONE. Hiding plan0, plan2, plan3 and the best badge leaves plan1
        // and plan4 as the only visible plans.
        b.plan0.setVisibility(8);
        b.plan2.setVisibility(8);
        b.plan3.setVisibility(8);
        b.budgeBest.setVisibility(8);
        ((ConstraintLayout) b.plan1).callOnClick();
        // Loads the animation from the assets path and starts it at once.
        PAGView pag = b.animate;
        pag.setPath("assets://pag/no_ad.pag");
        pag.play();
        View root = b.rootView;
        Context context = root.getContext();
        // Reads the status bar height again, this time through the root view's context, and uses
        // it as the scroll view's top padding. The other three paddings are left as they were.
        int statusBarId2 = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarId2 > 0 ? context.getResources().getDimensionPixelSize(statusBarId2) : 0;
        View scrollView = root.findViewById(R.id.scroll_view);
        // findViewById can return null, so the padding is applied only when the scroll view is
        // found under the root.
        if (scrollView != null) {
            scrollView.setPadding(scrollView.getPaddingLeft(), statusBarHeight,
                    scrollView.getPaddingRight(), scrollView.getPaddingBottom());
        }
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces the paint's whole flag set with
        // this single flag, and the privacy link below is treated the same way.
        b.termsOfUse.getPaint().setFlags(8);
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.privacyPolicy.getPaint().setFlags(8);
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        // The terms, privacy, continue and back listeners use indexes 5 to 8, which follow on from
        // the plan listeners' 0 to 4.
        b.termsOfUse.setOnClickListener(new VipClickListener(this, 5));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.privacyPolicy.setOnClickListener(new VipClickListener(this, 6));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.continueButton.setOnClickListener(new VipClickListener(this, 7));
        b = this.binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.back.setOnClickListener(new VipClickListener(this, 8));
        // A single callback instance is created, kept in a field, and registered with the
        // dispatcher, with this activity passed as its owner.
        this.backPressedCallback = new BackPressedCallback(this, 15);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        BackPressedCallback cb = this.backPressedCallback;
        if (cb == null) {
            StringUtils.throwUninitialized("backPressedCallback");
            throw null;
        }
        dispatcher.addCallback(this, cb);
        // The first-open deadline path makes the back icon invisible (4 is View.INVISIBLE, so it
        // keeps its layout space) and schedules the timeout for the time left until the deadline.
        if (firstOpen && firstOpenLoadingDeadlineMs > 0L) {
            AppComponentFactory.getInstance();
            this.loadingActive = false;
            b = this.binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.back.setVisibility(4);
            // Example: a deadline 2500ms ahead posts the runnable with a 2500ms delay. A deadline
            // that passed 300ms ago gives -300, which is clamped to 0, and the runnable then runs
            // right here inside onCreate.
            long remaining = firstOpenLoadingDeadlineMs - System.currentTimeMillis();
            if (remaining < 0L) {
                remaining = 0L;
            }
            TimeoutRunnable runnable = new TimeoutRunnable(this, 22);
            timeoutRunnable = runnable;
            if (remaining == 0L) {
                runnable.run();
            } else {
                b = this.binding;
                if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
                // The runnable is posted on the root view. onDestroy removes it from that same
                // view so it cannot fire after the activity is gone.
                b.rootView.postDelayed(runnable, remaining);
            }
        }

        ThemeInitializerHelper initializer;
        PriceRequest req;
        ObservableState liveData;

        // The model must be non-null before each block of observers is set up. Every block repeats
        // the same check.
        VipModel model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // Theme state changes are observed with VipObserver index 3, tied to this activity's
        // lifecycle.
        ThemeInitializer.stateLiveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 3)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // Every block builds five requests for one product key: ProductPriceRequest with 1 and 0,
        // then ProductPriceRequestWithConfig with 1, 0 and 2. The static initializer is read again
        // before each one. When it is null, FallbackPriceRequest objects with different params
        // take their place. When it is present, requireNonNull throws NullPointerException if
        // productMap has no entry for the key.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        // The state returned by the fourth launch, WithConfig variant 0, is the only one observed
        // in this block. The other four launches are started without an observer here.
        liveData = CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        CoroutineLauncher.launch(req);
        // The first "all_life" block feeds VipObserver index 4.
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 4)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The second "all_life" block launches the same five requests but keeps the fifth result,
        // WithConfig variant 2, for VipObserver index 5.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("all_life")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 5)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The "sub_yearly" blocks follow the same pattern: the fourth result goes to VipObserver
        // 6, and in the next block the fifth result goes to VipObserver 7.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        liveData = CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 6)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_yearly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 7)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The "sub_quarterly" blocks pass the fourth result to VipObserver 8 and then the fifth
        // result to VipObserver 9.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        liveData = CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 8)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_quarterly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 9)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The "sub_monthly" blocks pass the fourth result to VipObserver 10 and then the fifth
        // result to VipObserver 11.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        liveData = CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 10)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_monthly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 11)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The "sub_weekly" blocks pass the fourth result to VipObserver 0 and then the fifth
        // result to VipObserver 1.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        liveData = CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 0)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("sub_weekly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new VipObserver(this, 1)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The key "premuim_monthly" is used exactly as spelled, and productMap must contain that
        // exact string. This block has only one pass, and it sends the fifth result to
        // PriceObserver index 15.
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("premuim_monthly")), 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 6));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequest((PriceItem) Objects.requireNonNull(initializer.productMap.get("premuim_monthly")), 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 3));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("premuim_monthly")), initializer, 1)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 4));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("premuim_monthly")), initializer, 0)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 2));
        CoroutineLauncher.launch(req);
        initializer = ThemeInitializer.initializer;
        req = initializer != null
                ? new ProductPriceRequestWithConfig((PriceItem) Objects.requireNonNull(initializer.productMap.get("premuim_monthly")), initializer, 2)
                : new FallbackPriceRequest(new PriceRequestParams(2, null, 5));
        liveData = CoroutineLauncher.launch(req);
        liveData.observe(this, new LiveDataObserver(20, new PriceObserver(this, 15)));

        model2 = this.model;
        if (model2 == null) {
            StringUtils.throwUninitialized("model");
            throw null;
        }
        // The model's planLiveData is observed with VipObserver index 2, tied to this activity's
        // lifecycle.
        final VipObserver vipObserver = new VipObserver(this, 2);
        model2.planLiveData.observe(this, new LiveDataObserver(20, vipObserver));
        // fromWhere was set to a non-null value earlier in onCreate, so this check only fails if
        // the field is cleared in between.
        Bundle bundle = new Bundle();
        String key = fromWhere;
        if (key == null) {
            StringUtils.throwUninitialized("fromWhere");
            throw null;
        }
        bundle.putString("from", key);
        Analytics.logEvent(bundle, "A_VipA_onCreate");
    }

    @Override
    public final void onDestroy() {
        // Removing the pending timeout before destruction means a deadline that has not arrived
        // yet cannot run against a destroyed activity. The field is then cleared in every case.
        TimeoutRunnable r = timeoutRunnable;
        if (r != null) {
            ActivityVipBinding b = binding;
            if (b == null) {
                StringUtils.throwUninitialized("binding");
                throw null;
            }
            b.rootView.removeCallbacks((Runnable)r);
        }
        timeoutRunnable = null;
        super.onDestroy();
    }

    public final void applySubscribeType() {
        // With show type 2 the method only fetches the shared component instance. With any other
        // type it does nothing.
        if (subscribeShowType == 2) {
            AppComponentFactory.getInstance();
        }
    }

    /**
     * Compares the given container with each of the five plan views and stores one flag per plan.
     * If the argument matches none of them, every plan ends up deselected with its check hidden.
     */
    public final void updateSelectedPlan(ConstraintLayout selected) {
        ActivityVipBinding b = binding;
        if (b == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        boolean sel0 = StringUtils.areEqual(selected, b.plan0);
        b = binding;
        if (b == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        boolean sel1 = StringUtils.areEqual(selected, (ConstraintLayout)b.plan1);
        b = binding;
        if (b == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        boolean sel2 = StringUtils.areEqual(selected, b.plan2);
        b = binding;
        if (b == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        boolean sel3 = StringUtils.areEqual(selected, b.plan3);
        b = binding;
        if (b == null) {
            StringUtils.throwUninitialized("binding");
            throw null;
        }
        boolean sel4 = StringUtils.areEqual(selected, b.plan4);

        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        // Sets each plan's selected state from its own flag, so views whose look depends on the
        // selected state show the chosen plan.
        b.plan0.setSelected(sel0);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        ((ConstraintLayout) b.plan1).setSelected(sel1);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan2.setSelected(sel2);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan3.setSelected(sel3);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.plan4.setSelected(sel4);

        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        // A check mark is VISIBLE (0) only on the chosen plan. The other check marks are GONE (8)
        // and take no space.
        b.check0.setVisibility(sel0 ? 0 : 8);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.check1.setVisibility(sel1 ? 0 : 8);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.check2.setVisibility(sel2 ? 0 : 8);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.check3.setVisibility(sel3 ? 0 : 8);
        b = binding;
        if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
        b.check4.setVisibility(sel4 ? 0 : 8);
    }

    /**
     * Falls back to a fixed "$ " with 2.99 when the currency is empty or the weekly micros are 0.
     * Example: "€" with 1990000 micros shows "€ " followed by the formatted 1.99.
     */
    public final void updateWeeklyPrice() {
        AppComponentFactory.getInstance();
        if (currencySymbol.length() == 0 || weeklyPriceMicros == 0L) {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.weeklyValue.setText("$ " + PriceFormatter.format(2.99));
        } else {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.weeklyValue.setText(currencySymbol + " " + PriceFormatter.format(weeklyPriceMicros / 1E6));
        }
    }

    /**
     * The monthly text is wrapped in the per_month string resource in both cases. The fallback
     * amount is 4.99 with "$ ".
     */
    public final void updateMonthlyPrice() {
        applySubscribeType();
        AppComponentFactory.getInstance();
        if (currencySymbol.length() == 0 || monthlyPriceMicros == 0L) {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.monthlyValue.setText(getString(R.string.per_month, "$ " + PriceFormatter.format(4.99)));
        } else {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.monthlyValue.setText(getString(R.string.per_month, currencySymbol + " " + PriceFormatter.format(monthlyPriceMicros / 1E6)));
        }
    }

    /**
     * Shows a fixed "$ " with 9.99 when the currency is empty or the quarterly micros are 0.
     * Otherwise it shows the micros divided by one million after the stored currency symbol.
     */
    public final void updateQuarterlyPrice() {
        if (currencySymbol.length() == 0 || quarterlyPriceMicros == 0L) {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.quarterlyValue.setText("$ " + PriceFormatter.format(9.99));
        } else {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.quarterlyValue.setText(currencySymbol + " " + PriceFormatter.format(quarterlyPriceMicros / 1E6));
        }
    }

    /**
     * The yearly fallback is "$ " with 29.99. A known price, for example 24990000 micros, shows as
     * the currency symbol followed by the formatted 24.99.
     */
    public final void updateYearlyPrice() {
        applySubscribeType();
        AppComponentFactory.getInstance();
        if (currencySymbol.length() == 0 || yearlyPriceMicros == 0L) {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            ((TextView) b.yearlyValue).setText("$ " + PriceFormatter.format(29.99));
        } else {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            ((TextView) b.yearlyValue).setText(currencySymbol + " " + PriceFormatter.format(yearlyPriceMicros / 1E6));
        }
    }

    /**
     * The lifetime fallback is "$ " with 13.99. Otherwise lifePriceMicros is divided by 1E6 and
     * shown after the stored currency symbol.
     */
    public final void updateLifePrice() {
        if (currencySymbol.length() == 0 || lifePriceMicros == 0L) {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.lifeValue.setText("$ " + PriceFormatter.format(13.99));
        } else {
            ActivityVipBinding b = binding;
            if (b == null) { StringUtils.throwUninitialized("binding"); throw null; }
            b.lifeValue.setText(currencySymbol + " " + PriceFormatter.format(lifePriceMicros / 1E6));
        }
    }
}
