// Stands for Play Core review's ReviewManager implementation (obfuscated) as RateUsDialog builds
// it around its service: a = the service; a(activity, info) launches the review flow through the
// served library.
package com.google.android.play.core.review

import android.app.Activity
import app.review.ReviewService
import com.google.android.gms.tasks.Task

class b_2(@JvmField val a: ReviewService) {
    @Suppress("UNCHECKED_CAST")
    fun a(activity: Activity, reviewInfo: ReviewInfo): Task<Any?>? =
        a.connector?.manager?.launchReviewFlow(activity, reviewInfo) as Task<Any?>?
}
