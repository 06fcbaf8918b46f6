/*
 * An empty FrameLayout subclass that can be inflated from XML and adds no behavior.
 */
package com.ad.mediation.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeBannerAdEffectView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs)
