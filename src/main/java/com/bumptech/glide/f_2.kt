package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.ui2.GuideFragment
import prefs.PrefsHelper
import app.adapter.AdapterHost

/**
 * One object serves many callback roles. `a` picks the role and `b` holds the object that role
 * works on. The app constructs 20 (CoinsActivity's retention dialog keeps it as its request
 * manager) and 21 (the guide's language list: a picked row is saved as the app language); the
 * other merged roles belonged to SDK code.
 */
class f_2(target: Any?, type: Int) : AdapterHost {
    /** Role 22: SpannedGridLayoutManager's span lookup (the panel grids): [lookup] maps a position to its SpanSize. */
    constructor(lookup: (Any?) -> Any?) : this(lookup, 22)

    @Suppress("UNCHECKED_CAST")
    fun spanSizeAt(position: Int): com.arasthel.spannedgridlayoutmanager.SpanSize =
        (b as (Any?) -> Any?).invoke(position) as com.arasthel.spannedgridlayoutmanager.SpanSize

    @JvmField
    val a: Int = type

    @JvmField
    var b: Any? = target

    /** A row of the adapter this object hosts was clicked (BaseItemAdapter.host). */
    override fun onItemSelected(position: Int) = u(position)

    fun u(position: Int) {
        val b = this.b as GuideFragment
        // Save the language setting
        val context1 = b.context
        if (context1 != null) {
            val languageLocal = b.items[position].languageLocal
            // Below API 26 the value is written through PrefsHelper; from 26 up it is written
            // directly. Both use the same file name and key. apply() writes asynchronously.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putString("ad_mediation_prefs", "LANGUAGE_SETTING", languageLocal)
            } else {
                val sharedPref: SharedPreferences = context1.applicationContext.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sharedPref.edit()
                editor.putString("LANGUAGE_SETTING", languageLocal)
                editor.apply()
            }
        }
        // The selection changes even when there is no context, in which case only saving the
        // setting is skipped.
        b.selectedIndex = position
        b.refreshItems()
    }
}
