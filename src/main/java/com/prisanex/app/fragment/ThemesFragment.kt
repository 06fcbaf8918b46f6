/*
 * A category fragment fixed to the THEME category; its onViewCreated only defers to the base
 * class, and being open it can be extended.
 */
package com.prisanex.app.fragment

import android.os.Bundle
import android.view.View
import content.FragmentCategory
import fragments.CategoryFragment

open class ThemesFragment : CategoryFragment() {

    override val category: FragmentCategory = FragmentCategory.THEME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
