/*
 * Detects a one-finger pull in a configurable direction and reports its running distance to a
 * PullingListener. onInterceptTouchEvent watches gestures a child has taken and takes them over
 * once vertical travel passes the system touch slop, but only for the DOWN and UP directions. From
 * then on, or whenever no child consumes the touch, onTouchEvent receives the stream and turns
 * each move, release or cancel into an onPulling, onPullEnd or onPullCancel call. Both handlers
 * share the down position and the pulling and intercepting flags, and setPullDirection decides
 * which axis and sign they use.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import app.centercontroller.callbacks.PullDirection
import app.centercontroller.callbacks.PullingListener
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout

class CustomPullView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    // Lambda-based checker for intercepting touch events
    private var interceptChecker: ((MotionEvent) -> Boolean)? = null

    // Internal flag for whether this view should intercept the current gesture
    private var intercepting = false

    // Threshold distance before recognizing a drag
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    // Track initial down position and last touch position
    private var downY = 0f
    /**
     * downX is only set in onTouchEvent's ACTION_DOWN, while the intercept path records downY
     * alone, so horizontal distances depend on this view having received the down event itself.
     */
    private var downX = 0f
    private var lastY = 0f
    private var lastX = 0f
    /**
     * Becomes true once a gesture crosses the slop in the pull direction, and stays true until
     * ACTION_UP or ACTION_CANCEL reaches onInterceptTouchEvent.
     */
    private var pulling = false

    // Listener and direction for pulling callbacks
    private var pullingListener: PullingListener? = null

    private var pullDirection: PullDirection = PullDirection.DOWN

    /**
     * Returns true only on the move that crosses the slop; the framework then cancels the child
     * and sends the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {

            MotionEvent.ACTION_DOWN -> {

                // Record starting position
                downY = ev.rawY
                // Seeding lastY here means the first move delivered to onTouchEvent after an
                // interception compares its direction against the down point.
                lastY = downY

                pulling = false

                // If no checker is set, allow interception by default
                intercepting = interceptChecker?.invoke(ev) ?: true
            }

            MotionEvent.ACTION_MOVE -> {
                // If already pulling, stop intercepting further moves
                if (pulling) return false

                // If not in intercept mode, let children handle
                if (!intercepting) return false

                // Measured from the down point, not the previous event: with a slop of 24 px,
                // moving from y=100 to y=130 gives diffY=30 and starts a DOWN pull, while reaching
                // y=70 would start an UP pull.
                val diffY = ev.rawY - downY

                // LEFT and RIGHT fall to the else branch, so horizontal pulls are never taken from
                // a child here and only arrive when no child consumed the touch.
                when (pullDirection) {
                    PullDirection.DOWN -> {
                        if (diffY > touchSlop) {
                            pulling = true
                            return true
                        }
                    }
                    PullDirection.UP -> {
                        if (diffY < -touchSlop) {
                            pulling = true
                            return true
                        }
                    }
                    else -> Unit
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Reset state on gesture end
                pulling = false
                intercepting = false
            }
        }

        // Every move that has not crossed the slop ends here, which leaves the event with the
        // children.
        return false
    }

    /**
     * Always returns true, so once this view is the touch target it keeps every later event of the
     * gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            // Reached only when no child consumed the down event; after an interception this
            // branch is skipped and the down point comes from onInterceptTouchEvent.
            MotionEvent.ACTION_DOWN -> {
                // Initialize tracking positions
                downY = event.rawY
                downX = event.rawX
                lastY = downY
                lastX = downX
            }

            MotionEvent.ACTION_MOVE -> {
                val moveY = event.rawY
                val moveX = event.rawX

                // The direction flags compare against the previous event, while the reported
                // distance is from the down point, so a pull can be positive while the finger is
                // currently moving back.
                val isMovingDown = moveY - lastY > 0f
                val isMovingRight = moveX - lastX > 0f

                // Distances are signed so that travel toward the pull direction is positive: with
                // direction UP, a down at y=500 and the finger at y=420, onPulling gets 80.
                when (pullDirection) {
                    PullDirection.DOWN -> pullingListener?.onPulling(event.rawY - downY, isMovingDown)
                    PullDirection.UP -> pullingListener?.onPulling(downY - event.rawY, isMovingDown)
                    PullDirection.LEFT -> pullingListener?.onPulling(downX - event.rawX, isMovingRight)
                    PullDirection.RIGHT -> pullingListener?.onPulling(event.rawX - downX, isMovingRight)
                }

                lastX = moveX
                lastY = moveY
            }

            // Release and cancel use the same distance formulas as onPulling, so the listener gets
            // the final offset to decide what to do.
            MotionEvent.ACTION_UP -> {
                // Finished pulling
                when (pullDirection) {
                    PullDirection.DOWN -> pullingListener?.onPullEnd(event.rawY - downY)
                    PullDirection.UP -> pullingListener?.onPullEnd(downY - event.rawY)
                    PullDirection.LEFT -> pullingListener?.onPullEnd(downX - event.rawX)
                    PullDirection.RIGHT -> pullingListener?.onPullEnd(event.rawX - downX)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // Pulling was interrupted
                when (pullDirection) {
                    PullDirection.DOWN -> pullingListener?.onPullCancel(event.rawY - downY)
                    PullDirection.UP -> pullingListener?.onPullCancel(downY - event.rawY)
                    PullDirection.LEFT -> pullingListener?.onPullCancel(downX - event.rawX)
                    PullDirection.RIGHT -> pullingListener?.onPullCancel(event.rawX - downX)
                }
            }
        }

        return true
    }

    /**
     * Consulted on each ACTION_DOWN; returning false leaves the whole gesture with the children.
     */
    fun setInterceptChecker(checker: (MotionEvent) -> Boolean) {
        interceptChecker = checker
    }

    fun setPullDirection(direction: PullDirection) {
        pullDirection = direction
    }

    fun setPullingListener(listener: PullingListener) {
        pullingListener = listener
    }
}
