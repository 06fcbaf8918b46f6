package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One binding shape shared by two layouts: the home screen (root, ad banner, background image,
 * top bar frame, bottom navigation) and the image dialog (root, background, close button,
 * separator, image). The views are typed as View; callers cast to the type they bound.
 */
class CategoryBinding(
    val root: ConstraintLayout,
    val second: View,
    val third: View,
    val fourth: View,
    val fifth: View
) {
    // Home screen
    val banner: View get() = second
    val adBanner: View get() = second
    val imageView: View get() = third
    val hotTags: View get() = fourth
    val bottomNav: View get() = fifth

    // Image dialog
    val background: View get() = second
    val closeButton: View get() = third
    val separator: View get() = fourth
    val image: View get() = fifth
}
