package app.bridge

import android.content.Context
/* SDK roles (menu, insets, transitions, billing log, text buffer ...): their classes are not in this build.
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import app.actionbar.ActionBarHost
import app.misc.ActionDispatcher
import app.compat.InsetsSnapshot
*/
import app.control.CompletionListener
/*
import app.events.EventPriority
import app.events.LogEvent
import app.insets.InsetsListener
import app.insets.PaddingSnapshot
import app.insets.ViewHelpers
import app.json.JsonEscapes
import app.menu.MenuCallback
import app.menu.PanelMenu
import app.misc.Base64Codec
import app.motion.TransformState
import app.motion.TransitionProvider
import app.pool.ResourcePool
import app.render.AnchorPoint
import app.render.LayoutSpec
import app.render.Params
import app.render.RenderSource
import app.render.Side
import app.render.TransitionType
import app.render.VisibilityMode
import app.text.TextBuffer
import app.textdir.DirectionAlgorithm
import app.transport.EventTransport
import app.visit.IndexSource
import app.visit.IndexVisitor
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.material.bottomsheet.BottomSheetBehavior
*/
import com.prisanex.app.activity.ControlActivity
/* no main code constructs kinds 12 (DiyWallpaperActivity) and else (WallpaperActivity)
import com.prisanex.app.activity.DiyWallpaperActivity
import com.prisanex.app.activity.WallpaperActivity
*/

open class ViewEventHandler(
    // Selects the role of this instance; see onComplete and the Int constructor.
    @JvmField var kind: Int,
    ignoredFlag: Boolean,
) : CompletionListener {
    /* SDK roles: : IndexVisitor, InsetsListener, com.moloco.sdk.internal.c_2, MenuCallback, TransitionProvider, CompletionListener { */

    /**
     * The meaning depends on the role. It marks the first item in onIndex, guards re-entry in
     * onCloseMenu and runOrPost, and signals failed setup in logBillingEvent. It is the fallback
     * answer in checkRtl and forces alpha 0 in buildInitialState.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * Each method casts this to the type its role expects, so calling a method built for another
     * role throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * Starts with flag set, so the first onIndex call writes no separator.
     */
    constructor(target: Any?, kind: Int) : this(kind, true) {
        this.target = target
        flag = true
    }

    constructor(target: Any?, kind: Int, ignoredFlag: Boolean) : this(kind, ignoredFlag) {
        this.target = target
    }

    constructor(target: Any?, flag: Boolean, kind: Int) : this(kind, flag) {
        this.target = target
        this.flag = flag
    }

    /* SDK roles (render params, render source, text direction): their classes are not in this build.
    constructor(params: Params, flag: Boolean) : this(9, flag) {
        this.target = params
        this.flag = flag
    }

    constructor(source: RenderSource, flag: Boolean) : this(1, flag) {
        this.target = source
        this.flag = flag
    }

    constructor(algorithm: DirectionAlgorithm, flag: Boolean) : this(algorithm, 7, false) {
        this.flag = flag
    }

    */

    fun markPending() {
        flag = true
    }

    fun clearPending() {
        flag = false
    }
    fun isPending(): Boolean = flag
    fun resetPending() {
        flag = false
    }

    /* SDK roles (menu, index list, insets, billing log, handler, text direction, transitions): their classes are not in this build.
    override fun onOpenSubMenu(menu: PanelMenu): Boolean {
        val host = target as ActionBarHost
        host.windowCallback.onMenuOpened(108, menu)
        return true
    }

    /**
     * Builds a ", "-separated list. With flag set at the start, indices 3, 5, 7 give "3, 5, 7".
     */
    override fun onIndex(source: IndexSource, index: Int) {
        val first = flag
        val builder = target as StringBuilder
        if (first) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(index)
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot, padding: PaddingSnapshot): InsetsSnapshot {
        val impl = insets.impl
        // 7: system bars, 32: mandatory system gestures
        val systemInsets = impl.getInsets(7)
        val gestureInsets = impl.getInsets(32)
        val insetTop = systemInsets.top
        val behavior = target as BottomSheetBehavior<*>
        // The top system inset is stored on every pass, before any of the option checks below.
        behavior.w = insetTop

        val isRtl = ViewHelpers.isRtl(view)
        var paddingBottom = view.paddingBottom
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight

        if (behavior.o) {
            behavior.v = insets.systemBottom()
            paddingBottom = behavior.v + padding.bottom
        }

        var starting = paddingLeft
        if (behavior.p) {
            // In RTL the start padding belongs on the right, so left and right take the swapped
            // side.
            starting = if (isRtl) padding.end else padding.start
            starting += systemInsets.left
        }

        var ending = paddingRight
        if (behavior.q) {
            ending = if (isRtl) padding.start else padding.end
            ending += systemInsets.right
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var needsUpdate = false
        val applyLeftMargin = behavior.s
        val leftInset = systemInsets.left
        // Margins are reassigned only when they differ, because setting layoutParams requests a
        // new layout.
        if (applyLeftMargin && layoutParams.leftMargin != leftInset) {
            layoutParams.leftMargin = leftInset
            needsUpdate = true
        }

        if (behavior.t) {
            val rightInset = systemInsets.right
            if (layoutParams.rightMargin != rightInset) {
                layoutParams.rightMargin = rightInset
                needsUpdate = true
            }
        }

        if (behavior.u) {
            val topInset = systemInsets.top
            if (layoutParams.topMargin != topInset) {
                layoutParams.topMargin = topInset
                needsUpdate = true
            }
        }

        if (needsUpdate) {
            view.layoutParams = layoutParams
        }
        // Padding is applied on every pass, even when no margin changed.
        view.setPadding(starting, view.paddingTop, ending, paddingBottom)

        val pending = flag
        if (pending) {
            behavior.m = gestureInsets.bottom
        }
        // The gesture bottom is stored only when flag is set, and the refresh runs only when
        // either option needs it.
        if (behavior.o || pending) {
            behavior.P()
        }
        // The insets are returned unchanged rather than consumed.
        return insets
    }

    fun onStart() {}
    fun onStop() {}

    fun logBillingEvent(zzhe: zzhe) {
        // Once flag is set, every event is dropped with only a log line.
        if (flag) {
            zzb.zzk("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            val event = LogEvent(zzhe, EventPriority.DEFAULT, null)
            val interceptor = ActionDispatcher(19)
            (target as EventTransport).schedule(event, interceptor)
        } catch (throwable: Throwable) {
            zzb.zzk("BillingLogger", "logging failed.")
        }
    }

    constructor(kind: Int) : this(kind, false) {
        // Kind 4 holds a ResourcePool. Every other kind gets a Handler on the main looper, which
        // runOrPost needs.
        target = when (kind) {
            4 -> ResourcePool(22)
            else -> Handler(Looper.getMainLooper(), HandlerCallback(0))
        }
    }


    override fun onCloseMenu(menu: PanelMenu, closingAll: Boolean) {
        // Calls that arrive while a close is in progress return here, so the panel-closed callback
        // fires once per outer close.
        if (flag) return
        flag = true
        val host = target as ActionBarHost
        val toolbar = host.toolbarWrapper.toolbar
        val actionMenuView: ActionMenuView? = toolbar.menuView
        if (actionMenuView != null) {
            val presenter = actionMenuView.t
            if (presenter != null) {
                presenter.l()
                val popupHelper = presenter.u
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popup.dismiss()
                }
            }
        }
        host.windowCallback.onPanelClosed(108, menu)
        flag = false
    }

    /**
     * Returns whether the first strong directional character among the first [count] characters
     * is right-to-left; falls back to [isPending] when there is none.
     */
    fun checkRtl(sequence: CharSequence?, count: Int): Boolean {
        // Throws when sequence is null, when count is negative, or when count exceeds its length.
        if (sequence == null || count < 0 || sequence.length - count < 0) {
            throw IllegalArgumentException()
        }
        if ((target as DirectionAlgorithm?) == null) {
            return isPending()
        }
        var state = 2
        var index = 0
        // State 2 means no strong character has been seen yet. The loop stops at the first one.
        // For "12 abc", digits and the space keep state 2, and 'a' makes the result false.
        while (index < count && state == 2) {
            state = when (Character.getDirectionality(sequence[index])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1

                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0

                else -> 2
            }
            index++
        }
        return when (state) {
            0 -> true
            1 -> false
            else -> isPending()
        }
    }

    override fun startState(view: View, eventType: VisibilityMode): TransformState {
        return when (eventType) {
            VisibilityMode.Appear -> {
                val params: Params = target as Params
                // If the spec has no side it slides from Left. If there is no spec, the type is
                // null and the view keeps its current state.
                val spec = params.transitions[eventType] as TransitionSpec?
                val type: TransitionType? = spec?.type
                val side: Side = spec?.side ?: Side.Left
                buildSlideTransform(view, params.layout, type, side)
            }

            VisibilityMode.Disappear -> buildInitialState(view)
        }
    }

    */

    override fun onComplete() {
        // Kind 11 and kind 12 go to their own activities. Any other kind is treated as
        // WallpaperActivity.
        when (kind) {
            11 -> {
                // The loading dialog has waited for an ad: the unlock is tried again, now automatic.
                (target as ControlActivity).showUnlockAd(false, flag)
                /* the form the decompiler wrote: (target as ControlActivity).onApplyFinished(false, flag) */
            }
            /* no main code constructs kinds 12 (DiyWallpaperActivity) and else (WallpaperActivity)

            12 -> {
                val pending = flag
                (target as DiyWallpaperActivity).onApplyFinished(false, pending)
            }

            else -> {
                (target as WallpaperActivity).onApplyFinished(false, flag)
            }
            */
        }
    }

    /* SDK roles (transitions, handler, text buffer): their classes are not in this build.
    override fun endState(view: View, eventType: VisibilityMode): TransformState {
        val params: Params = target as Params
        val layout = params.layout
        return when (eventType) {
            VisibilityMode.Appear -> {
                val alpha = params.style.alpha
                // Without a style alpha the view ends fully opaque.
                val f = alpha?.toFloat() ?: 1.0f
                val context: Context = view.context
                val dx = Base64Codec.toPx(context, layout.offsetX).toFloat()
                val dy = Base64Codec.toPx(context, layout.offsetY).toFloat()
                TransformState(f, dx, dy)
            }

            VisibilityMode.Disappear -> {
                val spec = params.transitions[eventType] as TransitionSpec?
                val type: TransitionType? = spec?.type
                // Disappearing leaves toward the side opposite the entry side. A spec without a
                // side exits opposite Left.
                val side: Side? = if (spec != null) (spec.side ?: Side.Left).opposite() else null
                buildSlideTransform(view, layout, type, side)
            }
        }
    }

    @Synchronized
    fun runOrPost(task: PendingTask, forcePost: Boolean) {
        val pending = flag
        // While a task runs inline, flag is set. A re-entrant call on the same thread is then
        // posted as message 1 instead of nesting. If execute throws, flag stays set and later
        // calls are posted.
        if (pending || forcePost) {
            val handler = target as Handler
            handler.obtainMessage(1, task).sendToTarget()
        } else {
            flag = true
            task.execute()
            flag = false
        }
    }

    fun writeByte(value: Byte) {
        val buffer = target as TextBuffer
        val text = value.toLong().toString()
        buffer.append(text)
    }

    fun writeChar(c: Char) {
        val buffer = target as TextBuffer
        val newPos = buffer.size
        // Reserve one slot before writing at the old size.
        buffer.ensureCapacity(newPos, 1)
        val arr = buffer.chars as CharArray
        val index = buffer.size
        buffer.size = index + 1
        arr[index] = c
    }

    fun writeInt(i: Int) {
        val buffer = target as TextBuffer
        val text = i.toLong().toString()
        buffer.append(text)
    }

    fun writeLong(j: Long) {
        val buffer = target as TextBuffer
        val text = j.toString()
        buffer.append(text)
    }

    fun writeShort(s: Short) {
        val buffer = target as TextBuffer
        val text = s.toLong().toString()
        buffer.append(text)
    }

    fun writeString(str: String) {
        val buffer = target as TextBuffer
        buffer.append(str)
    }

    /** Writes [value] as a quoted JSON string, escaping the characters marked in [JsonEscapes.escapeMarkers]. */
    fun writeJsonString(value: String) {
        val outer = target as TextBuffer
        // The two extra slots hold the quotes. For "ab" at size 10, the quotes go at 10 and 13 and
        // the text at 11–12, leaving size 14.
        val required = value.length + 2
        outer.ensureCapacity(outer.size, required)
        val buffer = outer.chars as CharArray
        val writeIndex = outer.size
        val from = writeIndex + 1
        buffer[writeIndex] = '"'
        val length = value.length
        value.toCharArray(buffer, from, 0, length)
        val stringEnd = length + from

        var pos = from
        while (pos < stringEnd) {
            val ch = buffer[pos].code
            val escapeTable = JsonEscapes.escapeMarkers
            // Characters beyond the table, or marked 0, are copied as is.
            if (ch >= escapeTable.size || escapeTable[ch].toInt() == 0) {
                pos++
                continue
            }
            // From the first marked character, the rest of value is rewritten starting at pos. The
            // slice index is its offset from the start of the copied text.
            for (idx in pos - from until value.length) {
                outer.ensureCapacity(pos, 2)
                val c = value[idx]
                val b = JsonEscapes.escapeMarkers
                val action = if (c.code < b.size) b[c.code].toInt() else 0
                when (action) {
                    0 -> {
                        (outer.chars as CharArray)[pos++] = c
                    }
                    1 -> {
                        // The !! throws if a character marked 1 has no entry in escapeStrings.
                        val replacement = JsonEscapes.escapeStrings[c.code]!!
                        outer.ensureCapacity(pos, replacement.length)
                        replacement.toCharArray(outer.chars as CharArray, pos, 0, replacement.length)
                        pos += replacement.length
                        outer.size = pos
                    }
                    else -> {
                        val chars = outer.chars as CharArray
                        // Any other marker is written as a backslash followed by the marker's own
                        // character.
                        chars[pos] = '\\'
                        chars[pos + 1] = action.toChar()
                        pos += 2
                        outer.size = pos
                    }
                }
            }
            outer.ensureCapacity(pos, 1)
            (outer.chars as CharArray)[pos] = '"'
            outer.size = pos + 1
            return
        }

        buffer[stringEnd] = '"'
        outer.size = stringEnd + 1
    }

    fun buildSlideTransform(
        view: View,
        layout: LayoutSpec,
        type: TransitionType?,
        side: Side?,
    ): TransformState {
        return when (type) {
            // Fade starts transparent and keeps the current translation.
            TransitionType.Fade -> TransformState(0.0f, view.translationX, view.translationY)
            TransitionType.Slide -> {
                if (side == null) {
                    return buildInitialState(view)
                }
                val context = view.context
                val parentView = view.parent as? View
                val marginLeft = Base64Codec.toPx(context, layout.marginLeft).toFloat()
                val marginRight = Base64Codec.toPx(context, layout.marginRight).toFloat()
                val marginTop = Base64Codec.toPx(context, layout.marginTop).toFloat()
                val marginBottom = Base64Codec.toPx(context, layout.marginBottom).toFloat()
                val specWidth = Base64Codec.toPx(context, layout.width)
                val specHeight = Base64Codec.toPx(context, layout.height)
                // Measure the parent once so that the view has a size to slide by.
                if ((specWidth <= 0 || specHeight <= 0) && (view.measuredWidth == 0 || view.measuredHeight == 0)) {
                    val visibility = view.visibility
                    view.visibility = View.VISIBLE
                    parentView?.measure(
                        View.MeasureSpec.makeMeasureSpec(parentView.measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(parentView.measuredHeight, View.MeasureSpec.EXACTLY),
                    )
                    view.visibility = visibility
                }
                val widthValue = specWidth.toFloat()
                // A positive size from the spec wins over the measured size.
                val width = if (widthValue > 0.0f) widthValue else view.measuredWidth.toFloat()
                val heightValue = specHeight.toFloat()
                val height = if (heightValue > 0.0f) heightValue else view.measuredHeight.toFloat()
                var offsetX = Base64Codec.toPx(context, layout.offsetX).toFloat()
                var offsetY = Base64Codec.toPx(context, layout.offsetY).toFloat()
                // Without a parent view, the parent size falls back to the view's own size.
                val parentWidth = parentView?.measuredWidth?.toFloat() ?: width
                val parentHeight = parentView?.measuredHeight?.toFloat() ?: height

                when (side) {
                    Side.Right -> {
                        // The anchor is the second value of the first non-null horizontal entry.
                        // An unknown anchor keeps the layout offset.
                        val anchor = (layout.horizontalPrimary ?: layout.horizontalSecondary
                            ?: layout.horizontalTertiary)?.second as AnchorPoint?
                        when (anchor) {
                            // With a parent width of 1080 and marginLeft 40, this gives 1040,
                            // which places the view past the right edge.
                            AnchorPoint.Left -> offsetX = parentWidth - marginLeft
                            AnchorPoint.Right -> offsetX = width - marginRight
                            // With a parent width of 1080 and a view width of 200, this gives 640.
                            AnchorPoint.CenterHorizontal -> offsetX = (parentWidth + width) / 2
                            else -> {}
                        }
                    }

                    Side.Left -> {
                        val anchor = (layout.horizontalPrimary ?: layout.horizontalSecondary
                            ?: layout.horizontalTertiary)?.second as AnchorPoint?
                        when (anchor) {
                            // With a width of 200 and marginLeft 40, this gives -240, which places
                            // the view fully past the left edge.
                            AnchorPoint.Left -> offsetX = -width - marginLeft
                            AnchorPoint.Right -> offsetX = -parentWidth - marginRight
                            AnchorPoint.CenterHorizontal -> offsetX = -(parentWidth + width) / 2
                            else -> {}
                        }
                    }

                    else -> {}
                }

                // Left and Right change only X, and Top and Bottom change only Y. The other axis
                // keeps the layout offset.
                when (side) {
                    Side.Bottom -> {
                        val anchor = (layout.verticalPrimary ?: layout.verticalSecondary
                            ?: layout.verticalTertiary)?.second as AnchorPoint?
                        when (anchor) {
                            AnchorPoint.Top -> offsetY = parentHeight - marginTop
                            AnchorPoint.Bottom -> offsetY = height - marginBottom
                            AnchorPoint.CenterVertical -> offsetY = (parentHeight + height) / 2.0f
                            else -> {}
                        }
                    }

                    Side.Top -> {
                        val anchor = (layout.verticalPrimary ?: layout.verticalSecondary
                            ?: layout.verticalTertiary)?.second as AnchorPoint?
                        when (anchor) {
                            AnchorPoint.Top -> offsetY = -height - marginTop
                            AnchorPoint.Bottom -> offsetY = -parentHeight + height + marginBottom
                            AnchorPoint.CenterVertical -> offsetY = -(parentHeight + height) / 2.0f
                            else -> {}
                        }
                    }

                    else -> {}
                }
                // Sliding keeps the current alpha.
                TransformState(view.alpha, offsetX, offsetY)
            }

            else -> buildInitialState(view)
        }
    }

    fun buildInitialState(view: View): TransformState {
        return TransformState(
            if (flag) 0.0f else view.alpha,
            view.translationX,
            view.translationY,
        )
    }
    */
}
