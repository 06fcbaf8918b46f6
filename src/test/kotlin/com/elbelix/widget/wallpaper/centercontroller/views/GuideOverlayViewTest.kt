/*
 * Walks GuideOverlayView through its guide by tapping the same next_text_view three times after
 * showStep(0). The first tap swaps step 1's container for step 2's, the second leaves currentStep
 * at 2, and the third hides the whole view and calls the completion listener once.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.Activity
import android.view.View
import com.elbelix.widget.wallpaper.centercontroller.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideOverlayViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun continueWalksTheThreeStepsThenHidesAndReportsCompletion() {
        val view = GuideOverlayView(activity, null)
        var completed = 0
        view.setOnGuideCompleteListener { completed++ }
        view.showStep(0)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.step1_container).visibility)
        val next = view.findViewById<View>(R.id.next_text_view)
        next.performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.step1_container).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.step2_container).visibility)
        next.performClick()
        // showStep(0) shows step 1, so currentStep counts from zero and 2 is the third and last
        // step.
        assertEquals(2, view.currentStep)
        next.performClick()
        assertEquals(View.GONE, view.visibility)
        assertEquals(1, completed)
    }
}
