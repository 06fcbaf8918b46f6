/*
 * A mask layout that inflates the diy_live_item layout into itself, binds four of its child views
 * into a DiyLiveItemBinding and puts a drag listener on the image. The rest of the class holds
 * editing state for that item, such as content URLs, a mode, two flags, a lottie width and height
 * and a map index, through plain getters and setters, plus a helper to set rotation.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;

import com.prisanex.app.R;
import com.prisanex.app.view.MaskRelativeLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import adapters.CallbackAdapter;

import databinding.DiyLiveItemBinding;

public final class EditableMaskView extends MaskRelativeLayout implements MaskEditable {
    public boolean change;

    @Nullable
    public String contentUrl;
    public int currentMode;
    public boolean custom;
    public CallbackAdapter ext;
    public int lottieHeight;
    public int lottieWidth;

    @Nullable
    public String lastSaveContentUrl;
    public int mapIndex;

    /**
     * This is assigned only on the success path, and every other path in the constructor throws,
     * so a built instance always has a complete binding.
     */
    @NotNull
    public final DiyLiveItemBinding viewBinding;

    public EditableMaskView(@NotNull Context context) {
        super(context, null);
        LayoutInflater inflater = LayoutInflater.from(context);
        int contentViewId = R.layout.diy_live_item;
        // The layout is inflated with attachToRoot false and then added by hand, which makes the
        // inflated root the only child added here.
        View root = inflater.inflate(contentViewId, this, false);
        addView(root);
        int primaryImageId = R.id.diy_item_add;
        // The lookups are nested: each missing child writes its own id into primaryImageId before
        // falling through to the throw at the end.
        ImageView primaryImage = (ImageView) ViewBindings.findChildViewById(root, primaryImageId);
        if (primaryImage != null) {

            int userHeadViewId = R.id.diy_item_border;
            ImageView userHeadView = (ImageView) ViewBindings.findChildViewById(root, userHeadViewId);
            if (userHeadView != null) {

                // The root is cast rather than looked up, so the layout's root element must be a
                // MaskRelativeLayout or this throws ClassCastException.
                MaskRelativeLayout maskContainerView = (MaskRelativeLayout) root;
                int dynamicViewId = R.id.diy_item_image;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, dynamicViewId);
                if (imageView != null) {
                    int usernameViewId = R.id.ad_choices;
                    FrameLayout usernameView = (FrameLayout) ViewBindings.findChildViewById(root, usernameViewId);
                    if (usernameView != null) {
                        DiyLiveItemBinding binding = new DiyLiveItemBinding(primaryImage, userHeadView, maskContainerView, imageView, usernameView);
                        this.viewBinding = binding;
                        // The drag listener is given this view, not the child image.
                        imageView.setOnDragListener(new ImageDragListener(this));
                        return;
                    }
                    // primaryImageId is reused here to carry the id of the view that could not be
                    // found.
                    primaryImageId = usernameViewId;
                } else {
                    primaryImageId = dynamicViewId;
                }
            } else {
                primaryImageId = userHeadViewId;
            }
        }
        // The id is turned into its resource name so the exception message names the missing view.
        String missingId = root.getResources().getResourceName(primaryImageId);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        throw nullPointerException;
    }

    @NotNull
    public final DiyLiveItemBinding getBinding() {
        return viewBinding;
    }

    public final boolean getChange() {
        return change;
    }

    @Nullable
    public final String getContentUrl() {
        return contentUrl;
    }

    public final int getCurrentMode() {
        return currentMode;
    }

    public final boolean getCustom() {
        return custom;
    }

    @Nullable
    public final String getLastSaveContentUrl() {
        return lastSaveContentUrl;
    }

    public final int getLottieHeight() {
        return lottieHeight;
    }

    public final int getLottieWidth() {
        return lottieWidth;
    }

    public final int getMapIndex() {
        return mapIndex;
    }

    public final void setChange(boolean bl) {
        change = bl;
    }

    public final void setContentUrl(@Nullable String string) {
        contentUrl = string;
    }

    public final void setCurrentMode(int n) {
        currentMode = n;
    }

    public final void setCustom(boolean bl) {
        custom = bl;
    }

    public final void setLastSaveContentUrl(@Nullable String string) {
        lastSaveContentUrl = string;
    }

    public final void setLottieHeight(int n) {
        lottieHeight = n;
    }

    public final void setLottieWidth(int n) {
        lottieWidth = n;
    }

    public final void setMapIndex(int value) {
        mapIndex = value;
    }

    /**
     * The degrees go straight to View.setRotation, which rotates the whole view, children
     * included.
     */
    public final void setRotationDegrees(float degrees) {
        setRotation(degrees);
    }
}
