package com.prisanex.app.activity

/**
 * Base of the screens that carry no ad placement of their own (deeplink entry, VIP, admin and
 * remote-config pages). They go through the same start-up as every screen (language, insets,
 * consent, billing, local scan).
 */
abstract class BaseNoAdActivity : BaseActivity()
