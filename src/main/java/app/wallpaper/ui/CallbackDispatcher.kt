package app.wallpaper.ui

import androidx.viewpager2.widget.ViewPager2
import app.ads.DeepLinkManager
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.model.CategoryInfo
import com.prisanex.app.model.JumpTargetData
import events.JumpTargetBus
import app.home.center.HomeCenterAdapter
import app.home.center.HomeCenterAdapter2
import app.wallpaper.grid.SpanSize
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import android.widget.TextView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView

/**
 * One function object whose branch is chosen by kind. target and p1 are cast per branch, so
 * pairing a kind with the wrong target type throws ClassCastException. Main code constructs kinds 0
 * (ControlFragment), 3 (FullscreenPopupView), 8 (MusicDetailsControllerView) and 29
 * (AdmConfigSearchActivity, the else branch); the other kinds of this merged class belonged to SDK
 * code and are not carried. A branch marked WAITS is restored by whoever brings its target class
 * into the build, in the same commit (text: git show ce6029b:src/main/java/app/wallpaper/ui/CallbackDispatcher.kt).
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null jump target does nothing and leaves the pending jump state in place.
                val data = p1 as JumpTargetData?
                if (data != null) {
                    val fragment = target as ControlFragment
                    val categories = fragment.items
                    // Pending state is cleared only for "control" targets with a non-empty list,
                    // even when no category key matches.
                    if (data.type == "control" && !categories.isNullOrEmpty()) {
                        val target = categories.firstOrNull { cat ->
                            (cat as CategoryInfo).key == data.categoryKey
                        }
                        if (target != null) {
                            val index: Int = categories.indexOf(target)
                            if (index != -1) {
                                // The page switch is posted to the pager instead of running inside
                                // this callback.
                                val binding = fragment.binding
                                (binding.pager as ViewPager2).post(
                                    DeferredTask(index, 1, fragment),
                                )
                            }
                        }
                        // Both pending holders are cleared so the same jump is consumed once.
                        DeepLinkManager.pendingJumpTarget = null
                        JumpTargetBus.events.publish(null)
                    }
                }
            }
            3 -> {
                val index = p1 as Int
                // Out-of-range positions fall back to 1x1 instead of throwing. For example, -1 or
                // items.size gives SpanSize(1, 1).
                if (index >= 0) {
                    val items = (target as HomeCenterAdapter).items
                    if (index < items.size) {
                        // 根据不同的type返回不同的SpanSize
                        return when (items[index].type) {
                            HomeCenterControllerType.NETWORK_GROUP,
                            HomeCenterControllerType.MUSIC -> SpanSize(2, 2)

                            HomeCenterControllerType.BRIGHTNESS,
                            HomeCenterControllerType.VOLUME -> SpanSize(1, 2)

                            HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1)

                            else -> SpanSize(1, 1)
                        }
                    }
                }
                return SpanSize(1, 1)
            }
            // Uses the same span mapping as kind 3 but reads HomeCenterAdapter2. Keep the two
            // tables in step.
            4 -> {
                val index = p1 as Int
                if (index >= 0) {
                    val items = (target as HomeCenterAdapter2).items
                    if (index < items.size) {
                        // 根据不同的type返回不同的SpanSize
                        return when (items[index].type) {
                            HomeCenterControllerType.NETWORK_GROUP,
                            HomeCenterControllerType.MUSIC -> SpanSize(2, 2)

                            HomeCenterControllerType.BRIGHTNESS,
                            HomeCenterControllerType.VOLUME -> SpanSize(1, 2)

                            HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1)

                            else -> SpanSize(1, 1)
                        }
                    }
                }
                return SpanSize(1, 1)
            }
            8 -> {
                val progress = p1 as Float
                val fragment = target as MusicDetailsControllerView
                // Progress is a fraction of duration. With 0.25 and a duration of 200000 the
                // result is 50000.
                val progressValue = (progress * fragment.musicInfo.duration).toLong()
                (fragment.binding.progressText as TextView).text =
                    MusicDetailsControllerView.formatTime(progressValue)
                return Unit
            }
            /* WAITS AdmConfigSearchActivity (settings), kind 29: import android.widget.EditText, androidx.lifecycle.lifecycleScope, app.configsearch.ConfigSearchJob, com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity, kotlinx.coroutines.launch
            else -> {
                p1 as String
                val action = target as AdmConfigSearchActivity
                // The search key comes from the input field, not the String argument. It is
                // assigned before the job is launched.
                action.searchKey = (action.binding.searchInput as EditText).text.toString()
                action.lifecycleScope.launch(block = ConfigSearchJob(action, null))
                return Unit
            }
        }
            */
        }
        return Unit
    }
}

/* SDK branches (InMobi, Room, search, panel) and imports of this merged class: kept as text, their classes are not in this build.
import android.media.session.PlaybackState
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import app.ads.DeepLinkManager
import app.configsearch.ConfigSearchJob
import app.home.center.HomeCenterAdapter
import app.home.center.HomeCenterAdapter2
import app.wallpaper.event.JumpTargetEvents
import app.wallpaper.grid.SpanSize
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.inmobi.media.Bh_2
import com.inmobi.media.Df_2
import com.inmobi.media.I2_2
import com.inmobi.media.La_2
import com.inmobi.media.Ne
import com.inmobi.media.Q5_2
import com.inmobi.media.V5
import com.inmobi.media.W_2
import com.inmobi.media.Z_2
import com.inmobi.media.a2_2
import com.inmobi.media.a6
import com.inmobi.media.ce_2
import com.inmobi.media.ci
import com.inmobi.media.ff_2
import com.inmobi.media.fk
import com.inmobi.media.hb_2
import com.inmobi.media.ib_2
import com.inmobi.media.ja
import com.inmobi.media.m4_2
import com.inmobi.media.r5
import com.inmobi.media.r7_2
import com.inmobi.media.te_2
import com.inmobi.media.va_2
import com.inmobi.media.xc_2
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.prisanex.app.fragment.ControlFragment
import com.prisanex.app.model.CategoryInfo
import com.prisanex.app.model.JumpTargetData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import sqlitedb.SqlDatabase
import sqlitedriver.SqlConnection
import storage.DatabaseConfig
import storage.DatabaseHolder
import storage.HelperFactory

import java.util.concurrent.Callable

 * pairing a kind with the wrong target type throws ClassCastException.
                                (binding.viewPager as ViewPager2).post(
            1 -> {
                val value = p1 as List<*>?
                val fragment = target as SearchHistoryFragment
                val map = fragment.searchHistoryMap
                // Loading runs on IO only when both the history map and the incoming list have
                // entries.
                if (!map.isNullOrEmpty() && !value.isNullOrEmpty()) {
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = ApplyLoadedCoroutine(fragment, value, null)
                    )
                }
                return Unit
            }
            2 -> {
                p1 as Int
                val fragment = target as ItemListFragment
                fragment.showLoadingState()
                return Unit
            }
            // A collection that contains itself prints a placeholder, so toString does not recurse
            // forever.
            5 -> {
                // AbstractCollection.toString 的元素格式化
                return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            }
            // The same self-reference guard applies to map entries, for both key and value. Output
            // is "key=value".
            6 -> {
                val entry = p1 as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>
                val sb = StringBuilder()
                val key = entry.key
                sb.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return sb.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            7 -> {
                val value = p1 as Long
                val fragment = target as CenterControllerView
                // 拖动音乐进度
                fragment.mediaController?.transportControls?.seekTo(value)

                // 立即更新UI
                fragment.musicDetails?.updateProgress(value, fragment.durationSource.duration)

                // 如果正在播放，延迟 1 秒投递任务
                if (fragment.mediaController?.playbackState?.state == PlaybackState.STATE_PLAYING) {
                    fragment.uiHandler.postDelayed(fragment.hideMusicRunnable, 1000L)
                }
                return Unit
            }
            9 -> {
                val value = p1 as String
                (target as ArrayList<String>).add(value)
                return Unit
            }
            // Kinds 10–25 pass target and argument straight through. The casts must match each
            // call's parameter types.
            10 -> return Bh_2.a(target as Set<m4_2>, p1 as m4_2?)

            11 -> return La_2.a(target as La_2?, p1 as I2_2?)

            12 -> return Q5_2.a(target as Q5_2?, p1 as JSONObject?)

            13 -> return V5.a(target as V5?, p1 as JSONObject?)

            14 -> return Z_2.a(target as Z_2?, p1 as W_2?)

            15 -> return a2_2.a(target as a2_2?, p1 as a6?)

            16 -> return ce_2.a(target as te_2?, p1 as Short)

            17 -> return ci.a(target as ci?, p1 as Boolean)

            18 -> return ff_2.a(target as ff_2?, p1 as Throwable?)

            19 -> return fk.a(target as fk?, p1 as I2_2?)

            20 -> return hb_2.a(target as ib_2?, p1 as W_2?)

            21 -> return ja.a(target as ja?, p1 as a6?)

            22 -> return r5.a(target as r5?, p1 as Throwable?)

            23 -> return r7_2.a(target as Df_2?, p1 as ci?)

            24 -> return va_2.a(target as va_2?, p1 as Ne?)

            25 -> return xc_2.a(target as IntArray?, p1 as I2_2?)

            26 -> {
                // The opened database is kept on the holder.
                val db = p1 as SqlDatabase
                (target as DatabaseHolder).database = db
                return Unit
            }
            27 -> {
                val config = p1 as DatabaseConfig
                return (target as HelperFactory).create(config)
            }
            28 -> {
                p1 as SqlConnection
                // The connection argument is only type-checked. The result comes from the Callable
                // held by the ReceiverInvoker.
                return ((target as ReceiverInvoker).target as Callable<*>).call()
            }
*/
