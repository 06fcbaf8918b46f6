/*
 * After BaseActivity setup, sets FLAG_SECURE on the window when ShareHelper.enabled is true at
 * creation, which blocks screenshots of the screen. Any exception while setting the flag is
 * swallowed.
 */
package com.prisanex.app.activity

import android.os.Bundle
import android.view.WindowManager
import app.ads.ShareHelper

abstract class BaseAntiScreenshotActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        try {
            if (ShareHelper.enabled) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        } catch (_: Exception) {
        }
    }
}
