/*
 * Shows a DiyControlPageFragment in a container placed below the status bar, over the same default
 * preview background the editor uses. onCreate binds the layout, sets the container's top margin
 * to the larger of 24 dp and the status bar height, loads the background and adds the fragment
 * only when there is no saved state. onResult either reloads the background for a null result or
 * posts a preview update onto the root view.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.wallpapers.uhd.live.themes.widgets.R;

import unnamed.DiyControlPageBinding;
import unnamed.DiyControlPageFragment;
import unnamed.ImageRequest;
import unnamed.PreconditionsChecker;
import unnamed.PreviewCallback;
import unnamed.PreviewUpdateRunnable;
import unnamed.ThemeActivity;
import unnamed.ViewFinder;

public final class DiyControlPageActivity extends ThemeActivity implements PreviewCallback {
    /**
     * Assigned in onCreate; onResult and loadBackground both need it set first.
     */
    public DiyControlPageBinding binding;
    public final boolean edgeToEdge;

    public DiyControlPageActivity() {
        edgeToEdge = true;
    }

    @Override
    public final void onResult(Object obj) {
        if (obj == null) {
            loadBackground();
            return;
        }
        DiyControlPageBinding diyControlPageBinding = this.binding;
        ((ConstraintLayout) diyControlPageBinding.root).post(new PreviewUpdateRunnable(14, this, obj));
    }

    @Override
    public final boolean isEdgeToEdge() {
        return this.edgeToEdge;
    }

    public final void loadBackground() {
        ImageRequest request = Glide.c(this).e(this).m(R.drawable.bg_default_preview);
        DiyControlPageBinding diyControlPageBinding = this.binding;
        request.into((ImageView) diyControlPageBinding.bg);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_diy_control_page, null, false);
        // id follows each lookup so the failure message names whichever view is missing.
        int id = R.id.bg;
        ImageView bg = (ImageView) ViewFinder.findChildView(R.id.bg, view);
        if (bg != null) {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = (FrameLayout) ViewFinder.findChildView(R.id.fragment_container, view);
            if (fragmentContainer != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                this.binding = new DiyControlPageBinding(root, bg, fragmentContainer, 8);
                setContentView(root);
                DiyControlPageBinding diyControlPageBinding = this.binding;
                ViewGroup.LayoutParams layoutParams = ((FrameLayout) diyControlPageBinding.fragmentContainer).getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                // Worked case: at density 3, 24 dp is 72 px. A 60 px status bar leaves the margin
                // at 72, while a 90 px one raises it to 90.
                int applyDimension = (int) TypedValue.applyDimension(1, (float) DiyControlEditorActivity.DIP_24, getResources().getDisplayMetrics());
                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int dimensionPixelSize = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
                if (applyDimension < dimensionPixelSize) {
                    applyDimension = dimensionPixelSize;
                }
                marginLayoutParams.topMargin = applyDimension;
                DiyControlPageBinding diyControlPageBinding2 = this.binding;
                ((FrameLayout) diyControlPageBinding2.fragmentContainer).setLayoutParams(marginLayoutParams);
                loadBackground();
                // Skipped on recreation so the restored fragment is not duplicated.
                if (bundle == null) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
                    transaction.d(new DiyControlPageFragment(), R.id.fragment_container);
                    transaction.f(true);
                }
                return;
            }
        }
        // Reached only if bg or fragment_container is missing from the layout.
        PreconditionsChecker.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
