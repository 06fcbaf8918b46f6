/*
 * Shows a five-star rating dialog and, when a MainActivity is attached, starts a Play in-app
 * review request as soon as the view is built. onCreateView checks that every required view
 * exists, fills binding, styles the window and makes the review request. onViewCreated wires
 * RateClickListener to the close and submit buttons and adds five star views, each tagged with a
 * DialogInfo whose type is its rating from 1 to 5. findChildAt, updateStars and bindStarInfo turn
 * a position or a touched star into selected stars, shown texts and the rating field.
 * RateClickListener later reads rating, reviewManager, reviewInfo and mainActivity to decide what
 * submit does.
 */
package app.control

import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.C0_2
import com.elbelix.plugin.views.GradientBackgroundTextView
import com.prisanex.app.R
import com.prisanex.app.activity.MainActivity
import app.analytics.Analytics
import app.errors.ReviewErrors
import app.logging.PlayLogger
import app.review.ReviewException
import app.review.ReviewService
import app.review.ReviewTask
import app.tasks.CompletionCallback
import app.ui.ArrowPlayEmojiSound
import databinding.FragmentRateUsBinding
import java.util.Locale

class RateUsDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView only after every required view is found; onViewCreated and the star
     * helpers read it, so they must not run before that.
     */
    lateinit var binding: FragmentRateUsBinding

    /**
     * The chosen star rating from 1 to 5, or -1 while none is bound; RateClickListener treats 5 as
     * the review path and every other value as the email path.
     */
    var rating = -1
    var rootView: View? = null
    /**
     * Stopped and cleared by cancelAnimations when the view is destroyed.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Created in onCreateView only when mainActivity is set; RateClickListener needs it, together
     * with reviewInfo, to launch the review flow.
     */
    var reviewManager: com.google.android.play.core.review.b_2? = null
    /**
     * Read by RateClickListener, which uses ShareHelper.rateApp instead while this is null.
     */
    var reviewInfo: ReviewInfo? = null
    /**
     * Must be set before onCreateView runs; otherwise no review request is made and reviewManager
     * stays null.
     */
    var mainActivity: MainActivity? = null

    companion object {
        var shouldPrompt = true
        var selectedRating = -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it, then added by hand only when a container
        // exists.
        val attachToParent = container != null
        val newView = inflater.inflate(R.layout.f_rate_us, container, false)
        if (attachToParent) container!!.addView(newView)

        // Each required view is looked up in turn; the first missing one is reported by its ID
        var missingId = R.id.content_layout
        val contentLayout: ConstraintLayout? = ViewBindings.findChildViewById(newView, R.id.content_layout)
        if (contentLayout != null) {
            missingId = R.id.rate_us_close
            val closeButton: ImageView? = ViewBindings.findChildViewById(newView, R.id.rate_us_close)
            if (closeButton != null) {
                missingId = R.id.rate_us_content
                val messageView: TextView? = ViewBindings.findChildViewById(newView, R.id.rate_us_content)
                if (messageView != null) {
                    missingId = R.id.rate_us_hand
                    val arrow: ImageView? = ViewBindings.findChildViewById(newView, R.id.rate_us_hand)
                    if (arrow != null) {
                        missingId = R.id.rate_us_icon
                        val iconView: AppCompatImageView? = ViewBindings.findChildViewById(newView, R.id.rate_us_icon)
                        if (iconView != null) {
                            missingId = R.id.rate_us_stars_container
                            val starsContainer: LinearLayout? =
                                ViewBindings.findChildViewById(newView, R.id.rate_us_stars_container)
                            if (starsContainer != null) {
                                missingId = R.id.rate_us_title
                                val titleView: TextView? = ViewBindings.findChildViewById(newView, R.id.rate_us_title)
                                if (titleView != null) {
                                    missingId = R.id.submit_text
                                    val submitTextView: GradientBackgroundTextView? =
                                        ViewBindings.findChildViewById(newView, R.id.submit_text)
                                    if (submitTextView != null) {
                                        val constraintLayout = newView as ConstraintLayout
                                        // content_layout and rate_us_icon must exist to reach this
                                        // point, but they are not stored in the binding.
                                        binding = FragmentRateUsBinding(
                                            constraintLayout,
                                            closeButton,
                                            messageView,
                                            arrow,
                                            starsContainer,
                                            titleView,
                                            submitTextView
                                        )

                                        // The window gets a transparent background and no title
                                        // bar, so only the layout itself is drawn.
                                        val window: Window? = dialog?.window
                                        if (window != null) {
                                            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                            window.requestFeature(Window.FEATURE_NO_TITLE)
                                        }

                                        Analytics.logEvent("A_RateUs_onCreate")

                                        // With no MainActivity attached, the whole review request
                                        // is skipped, so a 5-star submit later uses rateApp.
                                        val ctx = mainActivity
                                        if (ctx != null) {
                                            // The application context is used when it is
                                            // available, with the activity itself as the fallback.
                                            val appCtx = ctx.applicationContext ?: ctx
                                            val manager = com.google.android.play.core.review.b_2(ReviewService(appCtx))
                                            this.reviewManager = manager
                                            val service = manager.a
                                            val logger = ReviewService.logger
                                            logger.debug("requestInAppReview (%s)", service.packageName)

                                            // Request the review flow, failing right away when the Play Store is unavailable
                                            val requestFlow: Task<ReviewInfo>?
                                            if (service.connector == null) {
                                                val noArgs = arrayOfNulls<Any>(0)
                                                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                                                    Log.e(
                                                        "PlayCore",
                                                        PlayLogger.format(
                                                            logger.tag,
                                                            "Play Store app is either not installed or not the official version",
                                                            noArgs
                                                        )
                                                    )
                                                }
                                                // Without a connector the request fails at once with
                                                // code -1; if ReviewErrors.messages has no entry for
                                                // -1, the message is just "Review Error(-1): " with
                                                // nothing after it.
                                                val errorCode = -1
                                                val message = String.format(
                                                    Locale.getDefault(),
                                                    "Review Error(%d): %s",
                                                    errorCode,
                                                    if (!ReviewErrors.messages.containsKey(errorCode)) ""
                                                    else "${ReviewErrors.messages[errorCode]}" +
                                                            " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                                                            "${ReviewErrors.names[errorCode]})"
                                                )
                                                val status = Status(-1, message)
                                                // The failed task still reaches the same completion
                                                // listener below, so success and failure share one
                                                // path.
                                                requestFlow = Tasks.forException(ReviewException(status))
                                            } else {
                                                // This completion source holds the request's result,
                                                // and its task is what the dialog listens on.
                                                val taskCompletionSource = TaskCompletionSource<ReviewInfo>()
                                                val connector = service.connector
                                                val request = ReviewTask(service, taskCompletionSource, taskCompletionSource, 0)
                                                // The source is registered in pendingTasks under
                                                // connector.lock, before the request is posted
                                                // below, so it is already tracked when the handler
                                                // runs the request.
                                                synchronized(connector.lock) {
                                                    connector.pendingTasks.add(taskCompletionSource)
                                                    @Suppress("UNCHECKED_CAST")
                                                    taskCompletionSource.task.addOnCompleteListener(
                                                        C0_2(12, connector, taskCompletionSource) as OnCompleteListener<ReviewInfo>
                                                    )
                                                }
                                                synchronized(connector.lock) {
                                                    // getAndIncrement returns the old count: the first
                                                    // request sees 0 and logs nothing, while a second
                                                    // request sees 1 and logs that it is already
                                                    // connected.
                                                    if (connector.connectCount.getAndIncrement() > 0) {
                                                        val connectorLogger = connector.logger
                                                        val noArgs = arrayOfNulls<Any>(0)
                                                        if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                                            Log.d(
                                                                "PlayCore",
                                                                PlayLogger.format(
                                                                    connectorLogger.tag,
                                                                    "Already connected to the service.",
                                                                    noArgs
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                                // The request runs later on the connector's handler;
                                                // this method returns without waiting for it.
                                                connector.handler().post(
                                                    ReviewTask(connector, taskCompletionSource, request, 1)
                                                )
                                                requestFlow = taskCompletionSource.task
                                            }
                                            // CompletionCallback receives either outcome: the
                                            // immediate failure from above or the later result of
                                            // the posted request.
                                            requestFlow?.addOnCompleteListener(CompletionCallback(this, 2))
                                        }

                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. The message names the first missing ID;
        // for example, it names rate_us_close when content_layout exists but the close button does
        // not.
        throw NullPointerException(
            "Missing required view with ID: " + newView.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any star animation that is still running once the views are gone.
        cancelAnimations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = binding
        // Kind 0 makes the close button only dismiss the dialog.
        b.closeButton.setOnClickListener(RateClickListener(this, 0))

        val submit = binding.submitButton as GradientBackgroundTextView
        // Submit stays disabled until bindStarInfo enables it.
        submit.isEnabled = false
        submit.setOnClickListener(RateClickListener(this, 1))

        (binding.starsContainer as LinearLayout).setOnTouchListener(
            TouchListener(this, 0)
        )

        val starContainer = binding.starsContainer as LinearLayout
        // Clearing first means the loop below builds the star row from scratch, whatever the
        // layout already held.
        starContainer.removeAllViews()

        val ctx = context
        if (ctx != null) {
            val container = binding.starsContainer as LinearLayout
            val inflater = LayoutInflater.from(ctx)
            val resources = ctx.resources
            // -2 is WRAP_CONTENT for both width and height; every star shares these params, with
            // star_margin on its left and its right.
            val layoutParams = LinearLayout.LayoutParams(-2, -2)
            val marginPx = resources.getDimensionPixelSize(R.dimen.star_margin)
            layoutParams.rightMargin = marginPx
            layoutParams.leftMargin = marginPx

            // Star n uses entry n-1 of each array, and stars past an array's end get null text;
            // for example, with three titles, stars 4 and 5 have no title.
            val titles = resources.getStringArray(R.array.ratting_title)
            val contents = resources.getStringArray(R.array.ratting_content)

            // Index into the text arrays, advanced only for stars that were actually inflated
            var index = 0
            var i = 0
            while (i < 5) {
                val starView = inflater.inflate(R.layout.layout_star, null)
                if (starView != null) {
                    val titleVal = if (index < titles.size) titles[index] else null
                    val contentVal = if (index < contents.size) contents[index] else null
                    index++
                    val info = DialogInfo().apply {
                        // type runs from 1 to 5; updateStars compares it and bindStarInfo copies
                        // it into rating.
                        type = i + 1
                        title = titleVal
                        message = contentVal
                    }
                    // The tag is the only link from a star view back to its rating and texts.
                    starView.tag = info
                    container.addView(starView, layoutParams)
                }
                i++
            }
        }

        // Posting queues the runnable, so it runs after onViewCreated returns rather than during
        // it.
        binding.arrow.post(ArrowPlayEmojiSound(this, 4))
    }

    /**
     * Leaves animatorSet null whether or not an animation was running, so repeated calls do
     * nothing more.
     */
    fun cancelAnimations() {
        val s = animatorSet
        if (s != null) {
            // Listeners are removed before cancel and end, so StarAnimatorListener does not run
            // clearStars or hide the image during teardown.
            s.removeAllListeners()
            s.cancel()
            s.end()
        }
        animatorSet = null
    }

    /**
     * Deselects every star; StarAnimatorListener calls this on repeat, end and cancel of the
     * dialog's animation.
     */
    fun clearStars() {
        val container = binding.starsContainer as LinearLayout
        val count = container.childCount
        var idx = 0
        while (idx < count) {
            val child = container.getChildAt(idx)
            if (child != null && child.isSelected) {
                child.isSelected = false
            }
            idx++
        }
    }

    /** Returns the child whose horizontal extent contains [x], or null. */
    fun findChildAt(x: Int, group: ViewGroup): View? {
        val count = group.childCount
        var idx = 0
        while (idx < count) {
            val child = group.getChildAt(idx)
            val rect = Rect()
            child.getHitRect(rect)
            // Passing the rect's own top as y makes the vertical test pass for any child with
            // nonzero size, so only x decides. For example, with stars spanning 0–99 and 100–199,
            // x = 150 returns the second star.
            if (rect.contains(x, rect.top)) {
                return child
            }
            idx++
        }
        // Returns null when x falls in a margin between stars or outside all of them.
        return null
    }

    /** Selects every star up to and including the rating of [info]. */
    fun updateStars(info: DialogInfo?, group: ViewGroup) {
        // A null info leaves every star as it is.
        if (info == null) {
            return
        }
        val count = group.childCount
        var idx = 0
        while (idx < count) {
            val child = group.getChildAt(idx)
            if (child != null) {
                val tag = child.tag
                // A child is selected when its rating is at most the chosen one: for info.type 3,
                // stars 1 to 3 turn on and stars 4 and 5 turn off. Children without a DialogInfo
                // tag turn off.
                val selected = tag is DialogInfo && tag.type <= info.type
                // Only changed states are written, so repeated calls during an animation leave
                // unchanged stars alone.
                if (child.isSelected != selected) {
                    child.isSelected = selected
                }
            }
            idx++
        }
    }

    /**
     * Applies a touched star: selects stars up to it, shows its title and message, stores its
     * rating and enables submit.
     */
    fun bindStarInfo(view: View, container: LinearLayout) {
        val tag = view.tag as? DialogInfo
        updateStars(tag, container)
        val title = tag?.title
        (binding.titleView as TextView).text = title
        val msg = tag?.message
        (binding.messageView as TextView).text = msg
        // A view without a DialogInfo tag clears both texts and sets rating to -1, yet submit is
        // still enabled.
        rating = tag?.type ?: -1
        (binding.submitButton as GradientBackgroundTextView).isEnabled = true
    }
}
