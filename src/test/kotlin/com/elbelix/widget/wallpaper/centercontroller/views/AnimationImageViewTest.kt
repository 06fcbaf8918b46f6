/*
 * Checks when AnimationImageView calls its listener. It fires at once when no animation is
 * selected, and only after main-looper time passes once a PAG file is selected. It does not fire
 * at all while the view is disabled.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnimationImageViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tileActionRunsAtOnceWithoutAnimationAndAfterItsEndWithOne() {
        var runs = 0
        val view = AnimationImageView(activity, null)
        view.listener = controls.ControllerActionListener { runs++ }
        view.playAnimation()
        assertEquals(1, runs)

        // Selecting toggle.pag with true is enough to make playAnimation defer the action until
        // the looper is advanced by two seconds.
        view.selectAnimation(File("toggle.pag"), true)
        view.playAnimation()
        assertEquals(1, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, runs)

        view.disabled = true
        view.playAnimation()
        assertEquals(2, runs)
    }
}
