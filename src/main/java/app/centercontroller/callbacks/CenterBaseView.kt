package app.centercontroller.callbacks

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the panel's full-size views (the tile grid and the music details): each inflates its own
 * layout and adds it as its only child.
 */
open class CenterBaseView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
