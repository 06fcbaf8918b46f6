package com.monti.lib.pag

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGView

/**
 * In-house wrapper of libpag's PAGView: plays an animation shipped in the app's assets
 * ("pag/....pag"), once, a number of times, or looping.
 */
open class PagAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PAGView(context, attrs) {

    /** Loads an assets animation; [loop] repeats it until stopped (libpag: repeat count 0). */
    fun setAnimationDefaults(assetPath: String, loop: Boolean) {
        setPath(ASSETS + assetPath)
        setRepeatCount(if (loop) 0 else 1)
    }

    /** Loads an assets animation to be played [repeatCount] times, starting at once when [autoPlay]. */
    fun setPagFile(assetPath: String, autoPlay: Boolean, repeatCount: Int) {
        setPath(ASSETS + assetPath)
        setRepeatCount(repeatCount)
        if (autoPlay) play()
    }

    companion object {
        const val ASSETS = "assets://"
    }
}
