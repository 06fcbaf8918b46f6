/*
 * Hosts a DiyControlFragment that edits one control style, identified by the extra_control_diy_key
 * intent extra, over a default preview background. onCreate finishes at once on a missing or blank
 * key. Otherwise it binds the layout, pushes the toolbar below the status bar, wires the toolbar,
 * download and help clicks and a back-press callback, and adds the fragment only on first
 * creation. The fragment reports back through onResult, which either reloads the default
 * background or posts a preview update onto the root view. confirmExit compares the fragment's
 * current style with its original and shows a confirmation dialog only when they differ and
 * nothing was saved.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.elbelix.plugin.model.DiyControlPreviewConfig;
import com.wallpapers.uhd.live.themes.widgets.R;

import unnamed.AppComponentFactory;
import unnamed.BackPressedCallback;
import unnamed.CommonUtils;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.DiyControlEditorBinding;
import unnamed.DiyControlFragment;
import unnamed.ImageRequest;
import unnamed.PreconditionsChecker;
import unnamed.PreviewCallback;
import unnamed.PreviewUpdateRunnable;
import unnamed.Strings;
import unnamed.ThemeActivity;
import unnamed.ToolbarClickListener;
import unnamed.ViewFinder;

public final class DiyControlEditorActivity extends ThemeActivity implements PreviewCallback {
    /**
     * Sizes in dp: 24 is the minimum toolbar top margin and 284 is the confirmation dialog width.
     * DiyControlPageActivity reuses DIP_24.
     */
    public static final int DIP_24 = 24;
    public static final int DIP_284 = 284;
    /**
     * Set in onCreate. onResult and loadBackground dereference it, so they must not run before the
     * layout is bound.
     */
    public DiyControlEditorBinding binding;
    public final boolean edgeToEdge;

    public DiyControlEditorActivity() {
        edgeToEdge = true;
    }

    @Override
    public final void onResult(Object obj) {
        if (obj == null) {
            loadBackground();
            return;
        }
        DiyControlEditorBinding diyControlEditorBinding = this.binding;
        ((ConstraintLayout) diyControlEditorBinding.root).post(new PreviewUpdateRunnable(13, this, obj));
    }

    @Override
    public final boolean isEdgeToEdge() {
        return this.edgeToEdge;
    }

    /**
     * Loads the bundled default preview drawable into the bg image view through Glide.
     */
    public final void loadBackground() {
        ImageRequest request = Glide.c(this).e(this).m(R.drawable.bg_default_preview);
        DiyControlEditorBinding diyControlEditorBinding = this.binding;
        request.into((ImageView) diyControlEditorBinding.bg);
    }

    /**
     * Finishes at once if the fragment is absent, has saved, has no original config, or its
     * current style matches the original. Only an unsaved change opens the dialog.
     */
    public final void confirmExit() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        DiyControlFragment diyControlFragment = fragment instanceof DiyControlFragment ? (DiyControlFragment) fragment : null;
        if (diyControlFragment != null && diyControlFragment.saved) {
            finish();
            return;
        }
        if (diyControlFragment != null) {
            DiyControlPreviewConfig originalConfig = diyControlFragment.originalConfig;
            if (originalConfig != null) {
                DiyControlPreviewConfig.Companion companion = DiyControlPreviewConfig.Companion;
                // Rebuilds a config from the fragment's live fields with both colors passed
                // through normalizeColor; the check below normalizes the original's colors too, so
                // both sides are compared in the same form.
                DiyControlPreviewConfig diyControlPreviewConfig = new DiyControlPreviewConfig(diyControlFragment.shape, diyControlFragment.svgAlpha, companion.normalizeColor(diyControlFragment.svgBaseColor), companion.normalizeColor(diyControlFragment.fontColor), diyControlFragment.background);
                // Ask before leaving when the edited style differs from the original one.
                if (originalConfig.getShape() != diyControlPreviewConfig.getShape() || originalConfig.getSvgAlpha() != diyControlPreviewConfig.getSvgAlpha() || !CommonUtils.areEqual(companion.normalizeColor(originalConfig.getSvgBaseColor()), diyControlPreviewConfig.getSvgBaseColor()) || !CommonUtils.areEqual(companion.normalizeColor(originalConfig.getFontColor()), diyControlPreviewConfig.getFontColor()) || !DiyControlFragment.sameBackground(originalConfig.getBackground(), diyControlPreviewConfig.getBackground())) {
                    AlertDialog create = new AlertDialog.Builder(this).create();
                    View view = getLayoutInflater().inflate(R.layout.dialog_exit_confirm, null, false);
                    // As in onCreate, id tracks the current lookup so the failure message names
                    // whichever dialog view is missing.
                    int id = R.id.accept;
                    TextView accept = (TextView) ViewFinder.findChildView(R.id.accept, view);
                    if (accept != null) {
                        CardView root = (CardView) view;
                        id = R.id.decline;
                        TextView decline = (TextView) ViewFinder.findChildView(R.id.decline, view);
                        if (decline != null) {
                            id = R.id.line1;
                            if (ViewFinder.findChildView(R.id.line1, view) != null) {
                                id = R.id.sub_title;
                                if ((TextView) ViewFinder.findChildView(R.id.sub_title, view) != null) {
                                    id = R.id.title;
                                    if ((TextView) ViewFinder.findChildView(R.id.title, view) != null) {
                                        // The inflated CardView root becomes the dialog's content.
                                        create.setView(root);
                                        Window window = create.getWindow();
                                        if (window != null) {
                                            window.setBackgroundDrawableResource(android.R.color.transparent);
                                        }
                                        decline.setOnClickListener(new DialogClickListener(6, create, this));
                                        accept.setOnClickListener(new DialogDismissListener(create, 3));
                                        create.show();
                                        // Window attributes are adjusted after show(). The width
                                        // becomes 284 dp in pixels, for example (int)(284 × 2.75)
                                        // = 781 px at density 2.75.
                                        Window window2 = create.getWindow();
                                        if (window2 != null) {
                                            window2.setBackgroundDrawableResource(R.color.transparent);
                                            WindowManager.LayoutParams attributes = window2.getAttributes();
                                            attributes.gravity = 17;
                                            AppComponentFactory.get();
                                            attributes.width = (int) TypedValue.applyDimension(1, (float) DIP_284, getResources().getDisplayMetrics());
                                            window2.setAttributes(attributes);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a dialog child view is missing; the method then returns
                    // without finishing.
                    PreconditionsChecker.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // A missing intent, missing extra or blank key ends the activity before any layout is
        // inflated.
        String stringExtra = intent != null ? intent.getStringExtra("extra_control_diy_key") : null;
        if (stringExtra == null || Strings.isBlank(stringExtra)) {
            finish();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_diy_control_editor, null, false);
        int id = R.id.bg;
        ImageView bg = (ImageView) ViewFinder.findChildView(R.id.bg, view);
        if (bg != null) {
            id = R.id.bottom;
            View bottom = ViewFinder.findChildView(R.id.bottom, view);
            if (bottom != null) {
                id = R.id.download;
                ImageView download = (ImageView) ViewFinder.findChildView(R.id.download, view);
                if (download != null) {
                    id = R.id.fragment_container;
                    FrameLayout fragmentContainer = (FrameLayout) ViewFinder.findChildView(R.id.fragment_container, view);
                    if (fragmentContainer != null) {
                        id = R.id.help;
                        ImageView help = (ImageView) ViewFinder.findChildView(R.id.help, view);
                        if (help != null) {
                            id = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) ViewFinder.findChildView(R.id.toolbar, view);
                            if (toolbar != null) {
                                ConstraintLayout root = (ConstraintLayout) view;
                                this.binding = new DiyControlEditorBinding(root, bg, bottom, download, fragmentContainer, help, toolbar);
                                setContentView(root);
                                DiyControlEditorBinding diyControlEditorBinding = this.binding;
                                ViewGroup.LayoutParams layoutParams = ((Toolbar) diyControlEditorBinding.toolbar).getLayoutParams();
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                // The top margin is the larger of 24 dp and the status bar height
                                // (0 if unavailable). At density 2.75, 24 dp is 66 px, so a 63 px
                                // status bar still gives 66 while an 80 px one gives 80.
                                int applyDimension = (int) TypedValue.applyDimension(1, (float) DIP_24, getResources().getDisplayMetrics());
                                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
                                if (applyDimension < dimensionPixelSize) {
                                    applyDimension = dimensionPixelSize;
                                }
                                marginLayoutParams.topMargin = applyDimension;
                                DiyControlEditorBinding diyControlEditorBinding2 = this.binding;
                                ((Toolbar) diyControlEditorBinding2.toolbar).setLayoutParams(marginLayoutParams);
                                DiyControlEditorBinding diyControlEditorBinding3 = this.binding;
                                ((Toolbar) diyControlEditorBinding3.toolbar).setNavigationOnClickListener(new ToolbarClickListener(this, 0));
                                DiyControlEditorBinding diyControlEditorBinding4 = this.binding;
                                ((ImageView) diyControlEditorBinding4.download).setOnClickListener(new ToolbarClickListener(this, 1));
                                DiyControlEditorBinding diyControlEditorBinding5 = this.binding;
                                ((ImageView) diyControlEditorBinding5.help).setOnClickListener(new ToolbarClickListener(this, 2));
                                loadBackground();
                                // Registered with the activity as lifecycle owner, so the callback
                                // is removed automatically when the activity is destroyed.
                                getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 4));
                                // Runs only on first creation. After recreation the fragment
                                // manager restores the existing fragment, and adding it again
                                // would stack a second one.
                                if (bundle == null) {
                                    Fragment diyControlFragment = new DiyControlFragment();
                                    Bundle bundle2 = new Bundle();
                                    // The key is passed on under a different argument name,
                                    // control_diy_key, along with show_phone_frame set to true.
                                    bundle2.putString("control_diy_key", stringExtra);
                                    bundle2.putBoolean("show_phone_frame", true);
                                    diyControlFragment.setArguments(bundle2);
                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                    BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                                    transaction.d(diyControlFragment, R.id.fragment_container);
                                    transaction.f(true);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six required layout children is missing.
        PreconditionsChecker.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
