package app.adapter

import app.home.center.CenterItemHolder
import app.home.center.HomeCenterViewHolder

/** The list adapters' view holder: a row view with its [CenterItemHolder] (HomeCenterViewHolder). */
typealias DelegateHolder = HomeCenterViewHolder

val HomeCenterViewHolder.delegate: CenterItemHolder
    get() = itemHolder
