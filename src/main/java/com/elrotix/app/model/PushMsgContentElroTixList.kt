package com.elrotix.app.model

import android.text.TextUtils
import ra.b_2

/** One app of a smart cross push message. */
class PushMsgContentElroTixList(
    val app_name: String? = null,
    val pkgname: String? = null,
    val icon: String? = null
) : b_2() {
    /** An entry needs a package name and an app name. */
    fun verification() = !TextUtils.isEmpty(pkgname) && !TextUtils.isEmpty(app_name)
}
