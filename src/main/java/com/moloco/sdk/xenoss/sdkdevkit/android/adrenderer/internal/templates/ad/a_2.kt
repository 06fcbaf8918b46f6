package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** RemoteConfigActivity's view binding (layout activity_remote_config) under the minified name the code uses. */
class a_2(@JvmField val a: ConstraintLayout, @JvmField val b: RecyclerView, @JvmField val c: Toolbar)
