/*
 * Groups three AdDetailsFormat settings (adNative, adBanner, adInter), each defaulting to its own
 * fresh instance.
 */
package com.prisanex.app.model

import C9.c_2

data class UserAdModel(
    @c_2("ad_native")
    var adNative:AdDetailsFormat = AdDetailsFormat(),

    @c_2("ad_banner")
    var adBanner: AdDetailsFormat = AdDetailsFormat(),

    @c_2("ad_inter")
    var adInter: AdDetailsFormat = AdDetailsFormat()
)
