/*
 * A category fragment fixed to the WIDGET category, with all behavior inherited from
 * CategoryFragment.
 */
package com.prisanex.app.fragment

import content.FragmentCategory
import fragments.CategoryFragment

class WidgetFragment : CategoryFragment() {

    override val category: FragmentCategory = FragmentCategory.WIDGET

}
