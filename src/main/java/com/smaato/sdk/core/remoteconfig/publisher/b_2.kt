package com.smaato.sdk.core.remoteconfig.publisher

/**
 * The app's three-view binding under its minified name: AnimationImageView's layout
 * (a = PAG view, b = close image, c = open image).
 */
class b_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?)
