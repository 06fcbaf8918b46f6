/*
 * Hosts a fixed, non-scrolling 4-column by 7-row grid of control tiles backed by
 * HomeCenterAdapter2, whose items list holds the tile order and whose animationsEnabled flag also
 * serves as edit mode. On construction the view restores a saved order from PREF_KEY_GRID_ORDER or
 * falls back to a default set, then pads the list with placeholder tiles until tiles cover 28
 * cells. Edit mode starts on a long press or an enterEditMode call, turns on dragging and the add
 * button, and ends after 30 s without a touch-down. addControl and removeModel map the list onto a
 * row-major cell grid, swap placeholders for tiles or back, and save the order; refreshControl and
 * updateMusicInfo replace single tiles with state read from the system.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.ContentResolver
import android.content.Context
import android.graphics.PointF
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.ItemTouchHelper
import app.centercontroller.callbacks.AddControlClickListener
import app.centercontroller.callbacks.CenterBaseView
import app.centercontroller.callbacks.DetailsNavigationListener
import app.centercontroller.callbacks.DrawListener
import app.centercontroller.callbacks.MusicExpandListener
import app.centercontroller.callbacks.OverlayManager
import app.centercontroller.callbacks.TapGestureListener
import app.centercontroller.callbacks.WindowsListener
import app.home.center.DragCallback
import app.home.center.DragTouchListener
import app.home.center.HomeCenterAdapter2
import app.home.center.SpacingItemDecoration
import centercontrol.CenterControllerKey
import centercontrol.ScalePulseAnimator
import centercontrol.SettingsLauncher
import app.bridge.DelegatingHandler
import app.centercontroller.callbacks.MessageSink
import app.wallpaper.ui.CallbackDispatcher
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager
import com.bumptech.glide.f_2
import com.elbelix.widget.wallpaper.R
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MusicInfoModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import app.media.HomeCenterBinding
import debug.DebugFlags
import dimens.DimensionUtils
import logging.AppLog
import u4.b_2
import u4.d_2
import app.sensor.CommonUtils

/**
 * 首页控制中心视图
 */
class HomeCenterControllerView(
    context: Context,
    attrs: AttributeSet?
) : CenterBaseView(context, attrs, 0) {

    companion object {
        private const val TAG = "HomeCenterController"

        // 常量定义
        private const val COLUMN_SPAN = 1
        private const val ROW_SPAN = 1
        /**
         * The BIG_* spans double a tile in one or both directions in spanSizeFor; every other tile
         * takes one cell.
         */
        private const val BIG_COLUMN_SPAN = 2
        private const val BIG_ROW_SPAN = 2
        /**
         * GRID_ROWS × GRID_COLUMNS = 7 × 4 = 28, which equals ITEM_COUNT. Padding, the add-button
         * check and addControl all measure against this cell budget.
         */
        private const val GRID_ROWS = 7
        private const val GRID_COLUMNS = 4
        private const val ITEM_COUNT = 28
        /**
         * Gap between tiles in dp, converted to pixels in init.
         */
        private const val ITEM_SPACING = 5

        /** The grid's adapter (DragCallback restores a refused drop through it). */
        @JvmStatic
        fun adapterOf(view: HomeCenterControllerView): HomeCenterAdapter2 = view.gridAdapter

    }

    /**
     * Set directly or through setOnFirstDrawListener, and cleared in onDetachedFromWindow.
     */
    @JvmField
    var onFirstDrawListener: (() -> Unit)? = null
    /**
     * Lambda-style add callback. The add button invokes it after addControlClickListener, and both
     * can be set at the same time.
     */
    private var onAddControlClickListener: (() -> Unit)? = null

    /**
     * Show/hide request stored while the grid has no children yet. A non-null value means a post
     * is already queued, and the latest request is the one that runs.
     */
    @Volatile
    private var pendingShowAnim: Boolean? = null
    /**
     * Last direction actually animated, so setShowAnim skips a repeat of the same direction. It is
     * null until the first run.
     */
    @Volatile
    private var lastAnimShow: Boolean? = null
    /**
     * Raw screen Y of the last ACTION_DOWN and of the latest ACTION_MOVE, recorded in
     * dispatchTouchEvent before any child sees the event.
     */
    var touchDownY = 0f
    var lastTouchY = 0f
    @JvmField
    var windowsListener: WindowsListener? = null

    /** Set by CenterControllerView ([setToastListener]): shows a short message in the panel. */
    var messageListener: MessageSink? = null
    /**
     * Inflated and attached to this view during construction, so recyclerView and btnAddControl
     * are ready in init.
     */
    val binding = HomeCenterBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Music state used when building or rebuilding the MUSIC tile; updateMusicInfo and
     * setCurrentMusicInfo replace it.
     */
    private var currentMusicInfo: MusicInfoModel = MusicInfoModel()
    private var addControlClickListener: AddControlClickListener? = null
    /**
     * The adapter is created on first access. Init, the gesture detector and the companion's
     * adapterOf all reach it through gridAdapter.
     */
    private val gridAdapterHolder = lazy {
        HomeCenterAdapter2(DelegatingHandler(this), HomeCenterBinding(this, context, false, 8))
        /* The first commit's adapter has no edit-mode or order callbacks (edit mode starts from this view's long press):
        .apply {
            onEnterEditMode = { enterEditMode() }
            onExitEditMode = { exitEditMode() }
            onOrderChanged = { saveGridOrder() }
        }
        */
    }
    private val gridAdapter by gridAdapterHolder
    /**
     * Twice the platform touch slop, in pixels.
     */
    val doubleTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop * 2
    private var dragListener: DrawListener? = null
    /**
     * Each animation is loaded once and shared by every child that setShowAnim animates.
     */
    private val showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_controller_show)
    private val hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_controller_hide)
    /**
     * Main-thread handler that only drives the edit-mode auto-hide timer.
     */
    private val handler = Handler(Looper.getMainLooper())
    @JvmField
    var detailsNavigationListener: DetailsNavigationListener? = null

    /**
     * Runs exitEditMode once autoHideDelay passes without the timer being re-armed.
     */
    private val autoHideRunnable = Runnable {
        exitEditMode()
    }
    /**
     * 30 000 ms. Every touch-down in edit mode and every enterEditMode call restart this
     * countdown.
     */
    private val autoHideDelay = 30000L

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // A long press enters edit mode only when it is off; a long press during edit mode
            // does nothing here.
            if (!gridAdapter.animationsEnabled) enterEditMode()
        }
    })

    /** Edit mode's own taps (TapGestureListener kind 0): one on an empty place or a placeholder leaves it. */
    private val editModeGestureDetector = GestureDetector(context, TapGestureListener(this, 0))

    /**
     * Maps a tile type to its span, whose cell count is columnSpan × rowSpan. NETWORK_GROUP and
     * MUSIC cover four cells; BRIGHTNESS, VOLUME and DO_NOT_DISTURB cover two; every other type,
     * PLACEHOLDER included, covers one.
     */
    private fun spanSizeFor(type: HomeCenterControllerType) = when (type) {
        HomeCenterControllerType.NETWORK_GROUP, HomeCenterControllerType.MUSIC -> b_2(BIG_COLUMN_SPAN, BIG_ROW_SPAN)
        HomeCenterControllerType.BRIGHTNESS, HomeCenterControllerType.VOLUME -> b_2(COLUMN_SPAN, BIG_ROW_SPAN)
        HomeCenterControllerType.DO_NOT_DISTURB -> b_2(BIG_COLUMN_SPAN, ROW_SPAN)
        else -> b_2(COLUMN_SPAN, ROW_SPAN)
    }


    /**
     * Sees every touch before the children do, so the Y tracking and both gesture detectors run
     * even when a tile consumes the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = ev.rawY
                lastTouchY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                lastTouchY = ev.rawY
            }
        }
        // Both detectors receive every event. The long-press one enters edit mode, and the
        // edit-mode one handles the taps that leave it.
        gestureDetector.onTouchEvent(ev)
        editModeGestureDetector.onTouchEvent(ev)

        // During edit mode each new touch-down pushes the auto-hide back a full 30 s, so the mode
        // ends only after 30 s with no touch-down.
        if (gridAdapter.animationsEnabled) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoHideRunnable)
                handler.postDelayed(autoHideRunnable, autoHideDelay)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stops everything that could keep running or keep holding views after the panel leaves the
     * window: adapter animators, ScalePulseAnimator's queued runnables and animators, the drag
     * helper, the auto-hide timer and the draw listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels each tile animator and resets its view's transform, so views that are used again
        // do not come back shifted, scaled or rotated.
        gridAdapter.apply {
            _viewAnimators.apply {
                forEach { (view, animator) ->
                    animator?.cancel()
                    view.apply {
                        translationX = 0f
                        translationY = 0f
                        scaleX = 1f
                        scaleY = 1f
                        rotation = 0f
                    }
                }
            }
            _layoutAnimators.apply {
                forEach { (view, animator) ->
                    animator?.cancel()
                    view.apply {
                        translationX = 0f
                        translationY = 0f
                        scaleX = 1f
                        scaleY = 1f
                        rotation = 0f
                    }
                }
            }
        }

        // Removes queued pulse runnables from their views before clearing the map; without this
        // they would still run after detach.
        ScalePulseAnimator.pendingRunnables.apply {
            forEach { (view, runnable) ->
                view.removeCallbacks(runnable)
            }
            clear()
        }

        // Cancels pulse animators and puts the scale back to 1 before dropping them.
        ScalePulseAnimator.animators.apply {
            forEach { (view, animator) ->
                animator.cancel()
                view.apply {
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            clear()
        }

        gridAdapter.apply {
            _viewAnimators.clear()
            _layoutAnimators.clear()

            // attachToRecyclerView(null) detaches the ItemTouchHelper that init stored in this
            // field. The adapter's references to the helper, the drag callback and the
            // RecyclerView are then dropped.
            gridLayoutManager?.attachToRecyclerView(null)
            gridLayoutManager = null
            dragCallback = null
            recyclerView = null
        }

        // Cancels a pending auto-hide so exitEditMode does not run on a detached view.
        handler.removeCallbacks(autoHideRunnable)

        // Removes the same DrawListener instance that init added.
        dragListener?.let {
            binding.recyclerView.viewTreeObserver.removeOnDrawListener(it)
        }
        dragListener = null
        // Detach clears the edit-mode and first-draw callbacks, so they must be set again if the
        // view is reused.
        onEnterEditModeListener = null
        onFirstDrawListener = null
    }

    /**
     * Order matters here. The RecyclerView is wired to the adapter and drag helper first; items
     * are then loaded and padded with placeholders; only after that are the draw listener and the
     * add button hooked up.
     */
    init {
        binding.recyclerView.apply {
            // Vertical spanned grid with vertical scrolling switched off, so the grid never
            // scrolls.
            layoutManager = object : SpannedGridLayoutManager(d_2.VERTICAL) {
                override fun canScrollVertically(): Boolean = false
            }.apply {
                g = f_2(CallbackDispatcher(gridAdapter, 4))
                requestLayout()
            }

            val spacing = DimensionUtils.applyDimension(
                context,
                TypedValue.COMPLEX_UNIT_DIP,
                ITEM_SPACING.toFloat()
            ).toInt()
            // 5 dp converted to pixels through the platform. At a density of 3.0 this gives 15 px,
            // and toInt truncates any fraction.
            val spacing2 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ITEM_SPACING.toFloat(), context.resources.displayMetrics
            ).toInt()
            addItemDecoration(SpacingItemDecoration(spacing, spacing2))
            // A change duration of zero makes notifyItemChanged from refreshControl swap a tile at
            // once instead of crossfading.
            itemAnimator?.changeDuration = 0

            adapter = gridAdapter
            // The adapter keeps this RecyclerView reference; onDetachedFromWindow clears it.
            gridAdapter.recyclerView = this

            // Dragging starts enabled only if edit mode is already on; enterEditMode and
            // exitEditMode flip dragEnabled afterwards.
            val dragCallback = DragCallback(gridAdapter)
            dragCallback.dragEnabled = gridAdapter.animationsEnabled
            gridAdapter.dragCallback = dragCallback
            // The ItemTouchHelper is stored in the adapter's gridLayoutManager field, which
            // onDetachedFromWindow detaches.
            gridAdapter.gridLayoutManager = ItemTouchHelper(dragCallback)
            gridAdapter.gridLayoutManager?.attachToRecyclerView(this)

            addOnItemTouchListener(DragTouchListener(gridAdapter))
        }

        // 加载用户保存的排序
        val savedGridString = CenterControllerKey.INSTANCE.getString(context, "PREF_KEY_GRID_ORDER")

        // The saved order is a comma-separated list of type values. Entries that are not integers,
        // or that match no HomeCenterControllerType, are dropped. If nothing is left, for example
        // with "a,b", the result is null and the default list is used.
        val savedSelectedItems: List<HomeCenterControllerType>? = if (!savedGridString.isNullOrEmpty()) {
            try {
                savedGridString.split(",")
                    .mapNotNull { it.toIntOrNull() }
                    .mapNotNull { value -> HomeCenterControllerType.entries.find { it.value == value } }
                    .takeIf { it.isNotEmpty() }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // Default set of 16 types, used when there is no usable saved order. If all 16 models are
        // built they cover 4 + 4 + 2 + 2 + 2 + 11 × 1 = 25 cells, so 3 placeholders are added
        // below.
        val items = savedSelectedItems?.let {
            CommonUtils.buildControllerModels(context, it, currentMusicInfo)
        } ?: CommonUtils.buildControllerModels(
            context,
            listOf(
                HomeCenterControllerType.NETWORK_GROUP,
                HomeCenterControllerType.MUSIC,
                HomeCenterControllerType.AUTO_ROTATE,
                HomeCenterControllerType.MUTE,
                HomeCenterControllerType.BRIGHTNESS,
                HomeCenterControllerType.VOLUME,
                HomeCenterControllerType.DO_NOT_DISTURB,
                HomeCenterControllerType.FLASHLIGHT,
                HomeCenterControllerType.TIMING,
                HomeCenterControllerType.CALCULATOR,
                HomeCenterControllerType.CAMERA,
                HomeCenterControllerType.RECORDING,
                HomeCenterControllerType.RECORD,
                HomeCenterControllerType.BATTERY,
                HomeCenterControllerType.SCREENSHOT,
                HomeCenterControllerType.SETUP,
            ),
            currentMusicInfo
        )

        // Refills the adapter's list in place; every other method reads and changes this same list
        // object.
        gridAdapter.items.run {
            clear()
            addAll(items)
        }
        gridAdapter.notifyDataSetChanged()

        // 统计占用格子数，用占位格补齐到 ITEM_COUNT(28)
        val usedCount = gridAdapter.items.sumOf { model ->
            val span = spanSizeFor(model.type)
            span.columnSpan * span.rowSpan
        }
        val remaining = ITEM_COUNT - usedCount
        // When the tiles already fill 28 cells or more, no padding is added.
        if (remaining > 0) {
            // Each placeholder is a separate one-cell model.
            val placeholders = List(remaining) {
                HomeCenterControllerModel(
                    type = HomeCenterControllerType.PLACEHOLDER,
                )
            }
            gridAdapter.items.addAll(placeholders)
            gridAdapter.notifyDataSetChanged()
        }

        // DrawListener receives this view and stays registered until onDetachedFromWindow removes
        // it.
        val drawListener = DrawListener(this)
        dragListener = drawListener
        binding.recyclerView.viewTreeObserver.addOnDrawListener(drawListener)

        // 网格仍有空位时打开添加控制项面板，否则提示已满
        binding.btnAddControl.setOnClickListener {
            // Counts the cells taken by real tiles. Below 28, it stops the auto-hide timer so edit
            // mode stays open during the add flow, then notifies both add listeners; otherwise it
            // shows the no-space message. Whether a given tile fits is decided later by
            // addControl.
            val occupied = gridAdapter.items
                .filter { it.type != HomeCenterControllerType.PLACEHOLDER }
                .sumOf { model ->
                    val span = spanSizeFor(model.type)
                    span.columnSpan * span.rowSpan
                }
            if (occupied < ITEM_COUNT) {
                handler.removeCallbacks(autoHideRunnable)
                addControlClickListener?.onAdd()
                onAddControlClickListener?.invoke()
            } else {
                val message = context.getString(R.string.center_controller_no_space)
                messageListener?.setControllerText(message)
            }
        }
    }

    /**
     * Each time this view itself becomes visible, it re-reads system state for tiles whose
     * settings can change outside the panel. refreshControl skips any of these types that are not
     * in the grid.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE && changedView === this) {
            listOf(
                HomeCenterControllerType.BRIGHTNESS,
                HomeCenterControllerType.VOLUME,
                HomeCenterControllerType.SYNC,
                HomeCenterControllerType.NIGHT_SHIFT,
                HomeCenterControllerType.AUTO_BRIGHTNESS
            ).forEach { type ->
                refreshControl(type)
            }
        }
    }

    /**
     * 获取尚未添加到网格中的可用控制项类型
     */
    fun getAvailableTypes(): List<HomeCenterControllerType> {
        // Placeholders are left out so they never hide a real type. The result keeps the fixed
        // order of the list below.
        val addedTypes = gridAdapter.items
            .filter { it.type != HomeCenterControllerType.PLACEHOLDER }
            .map { it.type }
            .toSet()
        // The same 16 types as the default set in init, so a type missing from this list is never
        // offered.
        val all = listOf(
            HomeCenterControllerType.NETWORK_GROUP,
            HomeCenterControllerType.MUSIC,
            HomeCenterControllerType.AUTO_ROTATE,
            HomeCenterControllerType.MUTE,
            HomeCenterControllerType.BRIGHTNESS,
            HomeCenterControllerType.VOLUME,
            HomeCenterControllerType.DO_NOT_DISTURB,
            HomeCenterControllerType.FLASHLIGHT,
            HomeCenterControllerType.TIMING,
            HomeCenterControllerType.CALCULATOR,
            HomeCenterControllerType.CAMERA,
            HomeCenterControllerType.RECORDING,
            HomeCenterControllerType.RECORD,
            HomeCenterControllerType.BATTERY,
            HomeCenterControllerType.SCREENSHOT,
            HomeCenterControllerType.SETUP,
        )
        return all.filter { it !in addedTypes }
    }

    /**
     * 获取当前网格中的所有控制项类型（按当前顺序）
     */
    fun getCurrentControlTypes(): List<HomeCenterControllerType> {
        // Includes PLACEHOLDER entries, one for each padded cell.
        return gridAdapter.items.map { it.type }
    }

    /**
     * 获取当前音乐信息
     */
    fun getCurrentMusicInfo(): MusicInfoModel = currentMusicInfo

    /**
     * 设置当前音乐信息
     */
    fun setCurrentMusicInfo(musicInfo: MusicInfoModel) {
        // Only stores the info; unlike updateMusicInfo, it does not rebuild the MUSIC tile.
        currentMusicInfo = musicInfo
    }

    /**
     * 设置添加控制项点击监听器
     */
    fun setAddControlClickListener(listener: AddControlClickListener) {
        addControlClickListener = listener
    }

    /**
     * 设置详情页导航监听器
     */
    fun setDetailsNavigationListener(listener: DetailsNavigationListener?) {
        detailsNavigationListener = listener
    }

    /**
     * 设置音乐展开监听器
     */
    fun setMusicExpandListener(listener: MusicExpandListener) {
        // 此视图不使用该监听器
    }

    /**
     * Invoked at the end of every enterEditMode call, including when edit mode was already on;
     * cleared on detach.
     */
    private var onEnterEditModeListener: (() -> Unit)? = null

    /**
     * 设置添加控制项点击回调（无参）
     */
    fun setOnAddControlClickListener(listener: () -> Unit) {
        onAddControlClickListener = listener
    }

    /**
     * 设置进入编辑模式监听器
     */
    fun setOnEnterEditModeListener(listener: () -> Unit) {
        onEnterEditModeListener = listener
    }

    /**
     * 设置首次绘制监听器
     */
    fun setOnFirstDrawListener(listener: (() -> Unit)?) {
        onFirstDrawListener = listener
    }

    /**
     * Sets messageListener, through which the add button sends its no-space text.
     */
    fun setToastListener(listener: MessageSink?) {
        messageListener = listener
    }

    fun setWindowsListener(listener: WindowsListener?) {
        windowsListener = listener
    }

    /**
     * 设置显示/隐藏动画
     * 根据 show 参数对每个子 view 播放显示动画或隐藏动画
     */
    fun setShowAnim(show: Boolean) {
        // Before the first layout there are no children to animate, so the request is stored in
        // pendingShowAnim and replayed by a single post. Calls made in the meantime only overwrite
        // the stored value. For example, setShowAnim(true) then setShowAnim(false) with no
        // children queue one post, which runs setShowAnim(false).
        val recyclerView = binding.recyclerView
        val childCount = recyclerView.childCount
        AppLog.d(TAG, "setShowAnim: show=$show, childCount=$childCount, pendingShowAnim=$pendingShowAnim, lastAnimShow=$lastAnimShow")
        if (childCount == 0) {
            // 延迟执行,等待子 view 绘制完成
            val needPost = pendingShowAnim == null
            pendingShowAnim = show
            AppLog.d(TAG, "setShowAnim: childCount=0, needPost=$needPost")
            if (needPost) {
                post {
                    val msg = "setShowAnim: post executed, pendingShowAnim=$pendingShowAnim"
                    if (DebugFlags.enabled) {
                        Log.d(TAG, msg)
                    }
                    val pending = pendingShowAnim
                    if (pending != null) {
                        pendingShowAnim = null
                        setShowAnim(pending)
                    }
                }
            }
            return
        }
        // Clears any stored request, so a queued post finds null and does not replay an older
        // direction.
        pendingShowAnim = null
        // 避免重复触发相同动画
        if (lastAnimShow == show) {
            AppLog.d(TAG, "setShowAnim: ignoring duplicate show=$show")
            return
        }
        // lastAnimShow starts as null, so the first direction always runs; after that, only a
        // change of direction animates.
        lastAnimShow = show
        val animation = if (show) showAnimation else hideAnimation
        AppLog.d(TAG, "setShowAnim: executing animation, show=$show, childCount=$childCount")
        // Only children attached right now are animated; views bound later do not get this
        // animation.
        for (i in 0 until childCount) {
            recyclerView.getChildAt(i)?.startAnimation(animation)
        }
    }

    /**
     * Returns the tile's centre in screen pixels, or null if the type is absent or its view holder
     * is not laid out. A tile at screen (100, 400) sized 200 × 200 gives (200, 500).
     */
    fun getItemCenter(type: HomeCenterControllerType): PointF? {
        val index = gridAdapter.items.indexOfFirst { it.type == type }
        if (index < 0) return null
        val vh = binding.recyclerView.findViewHolderForAdapterPosition(index) ?: return null
        val itemView = vh.itemView
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        val centerX = location[0] + itemView.width / 2f
        val centerY = location[1] + itemView.height / 2f
        return PointF(centerX, centerY)
    }

    /**
     * Edit mode is the adapter's animationsEnabled flag; the view keeps no separate state for it.
     */
    fun isEditMode(): Boolean = gridAdapter.animationsEnabled

    /**
     * The flags and the full rebind change only when going from off to on. The add button, the
     * timer restart and the listener call run on every call.
     */
    fun enterEditMode() {
        if (!gridAdapter.animationsEnabled) {
            gridAdapter.animationsEnabled = true
            gridAdapter.dragCallback?.dragEnabled = true
            gridAdapter.notifyDataSetChanged()
        }
        binding.btnAddControl.visibility = View.VISIBLE
        scheduleAutoHide()
        onEnterEditModeListener?.invoke()
    }

    /**
     * When edit mode is already off, this only hides the button and cancels the timer, with no
     * rebind.
     */
    fun exitEditMode() {
        if (gridAdapter.animationsEnabled) {
            gridAdapter.animationsEnabled = false
            gridAdapter.dragCallback?.dragEnabled = false
            gridAdapter.notifyDataSetChanged()
        }
        binding.btnAddControl.visibility = View.GONE
        handler.removeCallbacks(autoHideRunnable)
    }

    /**
     * Cancels first, so at most one auto-hide is queued.
     */
    fun scheduleAutoHide() {
        handler.removeCallbacks(autoHideRunnable)
        handler.postDelayed(autoHideRunnable, autoHideDelay)
    }

    /**
     * Treats the holder's view type as a HomeCenterControllerType value; the view must be a child
     * of the RecyclerView.
     */
    fun isPlaceholderView(view: View): Boolean {
        val vh = binding.recyclerView.getChildViewHolder(view) ?: return false
        return vh.itemViewType == HomeCenterControllerType.PLACEHOLDER.value
    }

    /**
     * 将控制项放入第一块足够大的空白占位区域，成功返回 true
     */
    fun addControl(type: HomeCenterControllerType): Boolean {
        // Returns false when no model can be built or when the type is already in the list, so
        // addControl never adds a second copy of a type.
        val model = CommonUtils.buildControllerModel(context, type, currentMusicInfo) ?: return false
        val items = gridAdapter.items
        val added = if (items.any { it.type == model.type }) {
            false
        } else {
            val span = spanSizeFor(model.type)
            // buildGridModels supplies the current cell layout; when it returns null, the loop
            // below rebuilds the layout from the list order.
            val grid = gridAdapter.buildGridModels()
            // 每个格子记录所属控制项在列表中的下标，-1 表示空
            val indexGrid = Array(GRID_ROWS) { IntArray(GRID_COLUMNS) { -1 } }
            // Each cell stores a list index found by identity (===), not by equality, so every
            // placeholder maps to its own position.
            if (grid != null) {
                for (row in 0 until GRID_ROWS) {
                    for (col in 0 until GRID_COLUMNS) {
                        val cell = grid[row][col]
                        if (cell != null) {
                            indexGrid[row][col] = items.indexOfFirst { it === cell }
                        }
                    }
                }
            } else {
                // 按列表顺序模拟网格布局
                var row = 0
                var col = 0
                // Row-major first-fit with a cursor that only moves forward. Each item goes at the
                // first position from the cursor where its whole span lies inside 7 × 4 on free
                // cells; placing it moves the cursor to its right edge, or to the next row on
                // reaching column 4. For example, NETWORK_GROUP fills (0,0)-(1,1), MUSIC fills
                // (0,2)-(1,3) and the cursor moves to row 1, column 0. The next one-cell tile
                // passes the four taken cells of row 1 and lands at (2,0). Items reached after the
                // cursor leaves row 6 are left out.
                for ((index, item) in items.withIndex()) {
                    val itemSpan = spanSizeFor(item.type)
                    while (row < GRID_ROWS) {
                        val endCol = itemSpan.columnSpan + col
                        val endRow = itemSpan.rowSpan + row
                        if (endCol <= GRID_COLUMNS && endRow <= GRID_ROWS && endCol <= indexGrid[0].size &&
                            (row until endRow).all { r -> (col until endCol).all { c -> indexGrid[r][c] == -1 } }
                        ) {
                            for (r in row until minOf(endRow, GRID_ROWS)) {
                                for (c in col until minOf(endCol, GRID_COLUMNS)) {
                                    indexGrid[r][c] = index
                                }
                            }
                            if (endCol >= GRID_COLUMNS) {
                                row++
                                col = 0
                            } else {
                                col = endCol
                            }
                            break
                        }
                        // No fit here, so the cursor steps one column right, wrapping to the next
                        // row.
                        if (++col >= GRID_COLUMNS) {
                            row++
                            col = 0
                        }
                    }
                }
            }

            // 查找第一块全部为占位格的区域
            var origin: Pair<Int, Int>? = null
            // Scans top-left corners row by row, left to right, wherever the span still fits; for
            // a 2 × 2 tile that is rows 0-5 and columns 0-2. A block counts only if every cell is
            // a placeholder, so both empty (-1) cells and real tiles reject it.
            search@ for (row in 0 until indexGrid.size - span.rowSpan + 1) {
                for (col in 0 until indexGrid[0].size - span.columnSpan + 1) {
                    val empty = (row until row + span.rowSpan).all { r ->
                        (col until col + span.columnSpan).all { c ->
                            val index = indexGrid[r][c]
                            index >= 0 && index < items.size &&
                                items[index].type == HomeCenterControllerType.PLACEHOLDER
                        }
                    }
                    if (empty) {
                        origin = row to col
                        break@search
                    }
                }
            }

            val found = origin
            // No all-placeholder block of the right shape exists, so nothing changes and false is
            // returned.
            if (found == null) {
                false
            } else {
                val (startRow, startCol) = found
                // Distinct list indexes of the placeholders under the block, in scan order; a 2 ×
                // 2 block yields four.
                val covered = LinkedHashSet<Int>()
                for (r in startRow until startRow + span.rowSpan) {
                    for (c in startCol until startCol + span.columnSpan) {
                        val index = indexGrid[r][c]
                        if (index >= 0 && index < items.size) {
                            covered.add(index)
                        }
                    }
                }
                val coveredList = covered.toList()
                // The new control goes where the lowest covered list index was. Removal runs from
                // the highest index down so the lower indexes stay valid. insertAt is clamped
                // because the list has shrunk: with 12 items and covered {10, 11}, the list drops
                // to 10 and 10 is kept at 10, which appends.
                val insertAt = if (coveredList.isEmpty()) null else coveredList.minOrNull()
                if (insertAt == null) {
                    false
                } else {
                    for (index in coveredList.sortedDescending()) {
                        items.removeAt(index)
                    }
                    items.add(insertAt.coerceAtMost(items.size), model)
                    gridAdapter.notifyDataSetChanged()
                    true
                }
            }
        }
        // Only a successful add is saved.
        if (added) {
            saveGridOrder()
        }
        return added
    }

    /**
     * Only the first tile of that type is removed. An absent type returns early, with no save.
     */
    fun removeControl(type: HomeCenterControllerType) {
        val model = gridAdapter.items.firstOrNull { it.type == type } ?: return
        removeModel(model)
    }

    /**
     * 将控制项占用的格子替换为占位格，并按网格顺序重建列表
     */
    fun removeModel(model: HomeCenterControllerModel) {
        // Works on a cell grid instead of the list, so the other tiles keep their positions: the
        // model's cells become placeholders and the list is read back from the grid.
        val list = gridAdapter.items
        if (list.indexOf(model) >= 0) {
            // The same first-fit simulation as in addControl for when the adapter has no layout,
            // with models instead of indexes in the cells.
            val grid: Array<Array<HomeCenterControllerModel?>> = gridAdapter.buildGridModels() ?: run {
                // 按列表顺序模拟网格布局
                val built = Array(GRID_ROWS) { arrayOfNulls<HomeCenterControllerModel>(GRID_COLUMNS) }
                var row = 0
                var col = 0
                for (item in list) {
                    val itemSpan = spanSizeFor(item.type)
                    while (row < GRID_ROWS) {
                        val endCol = itemSpan.columnSpan + col
                        val endRow = itemSpan.rowSpan + row
                        if (endCol <= GRID_COLUMNS && endRow <= GRID_ROWS && endCol <= built[0].size &&
                            (row until endRow).all { r -> (col until endCol).all { c -> built[r][c] == null } }
                        ) {
                            for (r in row until minOf(endRow, GRID_ROWS)) {
                                for (c in col until minOf(endCol, GRID_COLUMNS)) {
                                    built[r][c] = item
                                }
                            }
                            if (endCol >= GRID_COLUMNS) {
                                row++
                                col = 0
                            } else {
                                col = endCol
                            }
                            break
                        }
                        if (++col >= GRID_COLUMNS) {
                            row++
                            col = 0
                        }
                    }
                }
                built
            }

            // A removed multi-cell tile becomes one separate one-cell placeholder per cell; a
            // four-cell MUSIC tile turns into four of them.
            for (row in grid.indices) {
                for (col in grid[row].indices) {
                    if (grid[row][col] === model) {
                        grid[row][col] = HomeCenterControllerModel(type = HomeCenterControllerType.PLACEHOLDER)
                    }
                }
            }

            // Rebuilds the list row-major. Each unvisited filled cell adds its model once and
            // marks its span from that cell as visited, so a 2 × 2 tile found at (0,0) also claims
            // (0,1), (1,0) and (1,1). Null cells are skipped.
            val updated = ArrayList<HomeCenterControllerModel>()
            val visited = Array(grid.size) { BooleanArray(grid[0].size) }
            for (row in grid.indices) {
                for (col in grid[row].indices) {
                    val cell = grid[row][col]
                    if (cell != null && !visited[row][col]) {
                        updated.add(cell)
                        val span = spanSizeFor(cell.type)
                        for (r in row until minOf(span.rowSpan + row, grid.size)) {
                            for (c in col until minOf(span.columnSpan + col, grid[0].size)) {
                                visited[r][c] = true
                            }
                        }
                    }
                }
            }
            list.clear()
            list.addAll(updated)
            gridAdapter.notifyDataSetChanged()
        }
        // Runs even when the model was not in the list, which saves the unchanged order.
        saveGridOrder()
    }

    /**
     * Passes the whole current list, placeholders included, to SettingsLauncher.
     */
    private fun saveGridOrder() {
        SettingsLauncher.saveGridOrder(context, gridAdapter.items)
    }

    /**
     * Rebuilds the first tile of the given type from live state and swaps it in with
     * notifyItemChanged. Absent types, and types with no case below, return without any change.
     */
    fun refreshControl(type: HomeCenterControllerType) {
        val idx = gridAdapter.items.indexOfFirst { it.type == type }
        if (idx < 0) return
        val newModel = when (type) {
            HomeCenterControllerType.WIFI -> {
                // The Wi-Fi tile is on when WifiManager reports Wi-Fi enabled.
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                HomeCenterControllerModel(
                    HomeCenterControllerType.WIFI,
                    MyControllerConfigModel.commonControlWifiSelect,
                    MyControllerConfigModel.commonControlWifi,
                    wifiManager.isWifiEnabled
                )
            }
            HomeCenterControllerType.MOBILE_DATA -> {
                HomeCenterControllerModel(
                    HomeCenterControllerType.MOBILE_DATA,
                    MyControllerConfigModel.commonControlIcDataSelect,
                    MyControllerConfigModel.commonControlIcData,
                    SettingsLauncher.isMobileDataEnabled(context)
                )
            }
            HomeCenterControllerType.AIRPLANE_MODE -> {
                // Any non-zero airplane_mode_on value counts as on; a missing value defaults to 0,
                // which means off.
                val airplaneOn = Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) != 0
                HomeCenterControllerModel(
                    HomeCenterControllerType.AIRPLANE_MODE,
                    MyControllerConfigModel.commonControlIcAirplaneModeSelect,
                    MyControllerConfigModel.commonControlIcAirplaneMode,
                    airplaneOn
                )
            }
            HomeCenterControllerType.BLUETOOTH -> {
                // A device with no Bluetooth adapter reads as off.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                val bluetoothOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled
                HomeCenterControllerModel(
                    HomeCenterControllerType.BLUETOOTH,
                    MyControllerConfigModel.commonControlIcBluetoothSelect,
                    MyControllerConfigModel.commonControlIcBluetooth,
                    bluetoothOn
                )
            }
            HomeCenterControllerType.AUTO_BRIGHTNESS -> {
                // A screen_brightness_mode value of 1 means automatic; a failed read leaves the
                // tile off.
                val autoBrightnessOn = try {
                    Settings.System.getInt(context.contentResolver, "screen_brightness_mode", 0) == 1
                } catch (e: Exception) {
                    false
                }
                HomeCenterControllerModel(
                    HomeCenterControllerType.AUTO_BRIGHTNESS,
                    MyControllerConfigModel.lightIcAutoBrightSelect,
                    MyControllerConfigModel.lightIcAutoBright,
                    autoBrightnessOn
                )
            }
            HomeCenterControllerType.NIGHT_SHIFT -> {
                // Night shift counts as on only while OverlayManager reports the overlay shown and
                // still holds its view.
                val nightShiftOn = OverlayManager.overlayShown && OverlayManager.overlayView != null
                HomeCenterControllerModel(
                    HomeCenterControllerType.NIGHT_SHIFT,
                    MyControllerConfigModel.lightIcNightShiftSelect,
                    MyControllerConfigModel.lightIcNightShift,
                    nightShiftOn
                )
            }
            HomeCenterControllerType.HOTSPOT -> {
                HomeCenterControllerModel(
                    HomeCenterControllerType.HOTSPOT,
                    MyControllerConfigModel.controlIcHotspotSelect,
                    MyControllerConfigModel.controlIcHotspot,
                    SettingsLauncher.isHotspotEnabled(context)
                )
            }
            HomeCenterControllerType.SYNC -> {
                // Read failures are printed and leave sync off.
                var syncOn = false
                try {
                    syncOn = ContentResolver.getMasterSyncAutomatically()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                HomeCenterControllerModel(
                    HomeCenterControllerType.SYNC,
                    MyControllerConfigModel.controlIcSyncSelect,
                    MyControllerConfigModel.controlIcSync,
                    syncOn
                )
            }
            // Brightness and volume tiles get no on/off value here, only icons and a background
            // image.
            HomeCenterControllerType.BRIGHTNESS -> HomeCenterControllerModel(
                HomeCenterControllerType.BRIGHTNESS,
                MyControllerConfigModel.homeLightIcon,
                backgroundImage = MyControllerConfigModel.commonLightBg
            )
            HomeCenterControllerType.VOLUME -> HomeCenterControllerModel(
                HomeCenterControllerType.VOLUME,
                MyControllerConfigModel.commonHomeSoundBig,
                MyControllerConfigModel.commonHomeSoundMute,
                backgroundImage = MyControllerConfigModel.commonHomeSoundBg
            )
            HomeCenterControllerType.AUTO_ROTATE -> {
                // The open flag is the inverse of accelerometer_rotation, so the tile shows on
                // when rotation is locked (value 0 or missing).
                val rotationOn = Settings.System.getInt(context.contentResolver, "accelerometer_rotation", 0) == 1
                HomeCenterControllerModel(
                    HomeCenterControllerType.AUTO_ROTATE,
                    MyControllerConfigModel.homeSecondIcLockingSelect,
                    MyControllerConfigModel.homeSecondIcLocking,
                    !rotationOn,
                    if (!rotationOn) MyControllerConfigModel.homeSecondIcLockingCloseAnimation
                    else MyControllerConfigModel.homeSecondIcLockingOpenAnimation
                )
            }
            HomeCenterControllerType.MUTE -> CommonUtils.buildMuteModel(context)
            HomeCenterControllerType.DO_NOT_DISTURB -> {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Any interruption filter other than INTERRUPTION_FILTER_ALL counts as
                // do-not-disturb on.
                val dndOn = notificationManager.currentInterruptionFilter !=
                    NotificationManager.INTERRUPTION_FILTER_ALL
                HomeCenterControllerModel(
                    HomeCenterControllerType.DO_NOT_DISTURB,
                    MyControllerConfigModel.homeSecondIcFocusSelect,
                    MyControllerConfigModel.homeSecondIcFocus,
                    dndOn,
                    if (dndOn) MyControllerConfigModel.homeSecondIcFocusCloseAnimation
                    else MyControllerConfigModel.homeSecondIcFocusOpenAnimation
                )
            }
            HomeCenterControllerType.FLASHLIGHT -> {
                // Uses the cached SettingsLauncher.flashlightOn. If that is null, it reads
                // PREF_FLASHLIGHT_SWITCH and caches the result, so later refreshes skip the
                // preference read.
                val flashlightOn = SettingsLauncher.flashlightOn
                    ?: CenterControllerKey.INSTANCE.getBoolean(context, "PREF_FLASHLIGHT_SWITCH").also {
                        SettingsLauncher.flashlightOn = it
                    }
                HomeCenterControllerModel(
                    HomeCenterControllerType.FLASHLIGHT,
                    MyControllerConfigModel.homeBottomIcFlashlightSelect,
                    MyControllerConfigModel.homeBottomIcFlashlight,
                    flashlightOn,
                    if (flashlightOn) MyControllerConfigModel.homeBottomIcFlashlightCloseAnimation
                    else MyControllerConfigModel.homeBottomIcFlashlightOpenAnimation
                )
            }
            HomeCenterControllerType.TIMING -> HomeCenterControllerModel(
                HomeCenterControllerType.TIMING,
                MyControllerConfigModel.homeBottomIcTiming
            )
            HomeCenterControllerType.CALCULATOR -> HomeCenterControllerModel(
                HomeCenterControllerType.CALCULATOR,
                MyControllerConfigModel.homeBottomIcCalculator
            )
            HomeCenterControllerType.CAMERA -> HomeCenterControllerModel(
                HomeCenterControllerType.CAMERA,
                MyControllerConfigModel.homeBottomIcCamera
            )
            HomeCenterControllerType.RECORDING -> HomeCenterControllerModel(
                HomeCenterControllerType.RECORDING,
                MyControllerConfigModel.homeBottomIcRecording
            )
            HomeCenterControllerType.RECORD -> {
                // ScreenRecordService.isRecording sets both the on flag and which animation is
                // attached.
                val recording = ScreenRecordService.isRecording
                HomeCenterControllerModel(
                    HomeCenterControllerType.RECORD,
                    MyControllerConfigModel.homeBottomIcRecordSelect,
                    MyControllerConfigModel.homeBottomIcRecord,
                    recording,
                    if (recording) MyControllerConfigModel.homeBottomIcRecordCloseAnimation
                    else MyControllerConfigModel.homeBottomIcRecordOpenAnimation
                )
            }
            HomeCenterControllerType.BATTERY -> HomeCenterControllerModel(
                HomeCenterControllerType.BATTERY,
                MyControllerConfigModel.homeBottomIcBattery
            )
            HomeCenterControllerType.SCREENSHOT -> HomeCenterControllerModel(
                HomeCenterControllerType.SCREENSHOT,
                MyControllerConfigModel.homeBottomIcScreenshot
            )
            HomeCenterControllerType.SETUP -> HomeCenterControllerModel(
                HomeCenterControllerType.SETUP,
                MyControllerConfigModel.homeBottomIcSetup
            )
            // Built from currentMusicInfo, so set that value before refreshing MUSIC.
            HomeCenterControllerType.MUSIC -> HomeCenterControllerModel(
                type = HomeCenterControllerType.MUSIC,
                imageOpen = MyControllerConfigModel.commonMusicIcPlay,
                imageClose = MyControllerConfigModel.commonMusicIcPause,
                open = currentMusicInfo.play,
                song = currentMusicInfo.title,
                singer = currentMusicInfo.singer
            )
            HomeCenterControllerType.NETWORK_GROUP -> CommonUtils.buildNetworkGroupModel(context)
            else -> null
        } ?: return
        // Bounds check before replacing in place; only that one position is rebound.
        if (idx < gridAdapter.items.size) {
            gridAdapter.items[idx] = newModel
            gridAdapter.notifyItemChanged(idx)
        }
    }

    /**
     * Stores the info even when no MUSIC tile exists, so a MUSIC tile added later is built from
     * it. Otherwise it replaces the first MUSIC tile and rebinds only that position.
     */
    fun updateMusicInfo(musicInfo: MusicInfoModel) {
        currentMusicInfo = musicInfo
        val list = gridAdapter.items
        val musicIndex = list.indexOfFirst { it.type == HomeCenterControllerType.MUSIC }
        if (musicIndex >= 0) {
            val newModel = HomeCenterControllerModel(
                type = HomeCenterControllerType.MUSIC,
                imageOpen = MyControllerConfigModel.commonMusicIcPlay,
                imageClose = MyControllerConfigModel.commonMusicIcPause,
                open = musicInfo.play,
                song = musicInfo.title,
                singer = musicInfo.singer
            )
            if (musicIndex < gridAdapter.items.size) {
                gridAdapter.items[musicIndex] = newModel
                gridAdapter.notifyItemChanged(musicIndex)
            }
        }
    }

    /**
     * Consumes every touch that reaches this view itself, so touches on empty parts of the panel
     * are not passed to views behind it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
