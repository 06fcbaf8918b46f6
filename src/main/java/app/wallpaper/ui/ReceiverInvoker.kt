package app.wallpaper.ui

import app.adapter.WallpaperPagingAdapter
import app.source.SourceSearchViewModel
import com.prisanex.app.model.SourceBriefPagingSource
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView

/**
 * Lazily evaluated actions bound to [target]; [kind] selects which one. Main code constructs kinds
 * 2 (WallpaperListFragment), 3 (ItemListFragment), 9 (MusicDetailsControllerView), 10 (SourceSearchViewModel) and 28
 * (AdmConfigSearchActivity); the other kinds of this merged class belonged to SDK code and are not
 * carried. A branch marked WAITS is restored by whoever brings its target class into the build, in
 * the same commit (text: git show ce6029b:src/main/java/app/wallpaper/ui/ReceiverInvoker.kt).
 */
class ReceiverInvoker(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * target must have the type that kind casts it to, or a ClassCastException is thrown.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            3 -> {
                val f = target as ItemListFragment
                return WallpaperPagingAdapter(f.listType, f.lifecycle, f.showLabel, true)
            }

            9 -> {
                (target as MusicDetailsControllerView).seekStartListener?.invoke()
                return Unit
            }

            2 -> {
                val f = target as WallpaperListFragment
                // Matches kind 3 except that the last flag is false.
                return WallpaperPagingAdapter(f.listType, f.lifecycle, f.showLabel, false)
            }

            10 -> return SourceBriefPagingSource(target as SourceSearchViewModel)

            /* WAITS AdmConfigSearchActivity (settings): import androidx.recyclerview.widget.RecyclerView, com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
            28 -> {
                val activity = target as AdmConfigSearchActivity
                // currentFocus may be null. Focus is also cleared on the list itself.
                activity.currentFocus?.clearFocus()
                (activity.binding.e as RecyclerView).clearFocus()
                return Unit
            }
            */
        }
        // Only kinds not handled above reach this line, and they get target back unchanged.
        return target
    }
}

/* SDK branches (InMobi, Room, AI, search, panel) and imports of this merged class: kept as text, their classes are not in this build.
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SearchAdapter
import app.adapter.WallpaperPagingAdapter
import app.callbacks.ControllerCallbacks
import app.home.center.HomeCenterAdapter
import app.source.SourceRepository
import app.source.SourceSearchViewModel
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.inmobi.media.A0_2
import com.inmobi.media.Ed_2
import com.inmobi.media.Ic_2
import com.inmobi.media.L0_2
import com.inmobi.media.S2
import com.inmobi.media.V5
import com.inmobi.media.Wm
import com.inmobi.media.a2_2
import com.inmobi.media.bb_2
import com.inmobi.media.ci
import com.inmobi.media.fd_2
import com.inmobi.media.i3_2
import com.inmobi.media.ja
import com.inmobi.media.y2_2
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenRecordService
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView
import com.elbelix.widget.wallpaper.centercontroller.views.GuideOverlayView
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import com.prisanex.app.fragment.AiFragment
import com.prisanex.app.model.SourceBriefPagingSource
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import screencapture.ScreenServiceNotifier
import java.util.concurrent.Callable

 * Lazily evaluated actions bound to [target]; [kind] selects which one.
            0 -> return AdLoadItem(target as AiFragment)
            1 -> return SearchAdapter(ControllerCallbacks(target as SearchViewModel, 1))
            4 -> return kotlin.jvm.internal.l_2.a(target as Array<Any?>)
            5 -> return ScreenServiceNotifier(target as ScreenCaptureService)
            6 -> return ScreenServiceNotifier(target as ScreenRecordService)
            7 -> return HomeCenterAdapter(ControllerCallbacks(target as FullscreenPopupView, 9))
            8 -> {
                val h = (target as GuideOverlayView).viewHolder
                return Fg.p_2.X(
                    arrayOf(
                        h.guideStep1 as ConstraintLayout,
                        h.guideStep2 as ConstraintLayout,
                        h.guideStep3 as ConstraintLayout,
                    ),
                )
            }

            11 -> return SourceBriefPagingSource(target as SourceRepository)
            12 -> return A0_2.b(target as A0_2)
            13 -> return Ed_2.a(target as Ed_2)
            14 -> return Ic_2.a(target as Ic_2)
            15 -> return L0_2.a(target as L0_2)
            16 -> return V5.a(target as V5)
            17 -> return Wm.a(target as Wm)
            18 -> return a2_2.e(target as a2_2)
            19 -> return bb_2.a(target as bb_2)
            20 -> return ci.l(target as String)
            21 -> return fd_2.a(target as fd_2)
            22 -> return i3_2.b(target as S2)
            23 -> return ja.d(target as ja)
            24 -> return y2_2.a(target as y2_2)
            // Runs the Callable on the calling thread, and any exception it throws reaches the
            // caller.
            25 -> return (target as Callable<*>).call()
            26 -> {
                // Compiles the statement's SQL on the writable database.
                val helper = target as L.a_2
                val sql = helper.c()
                val database = helper.a as Y2.K_2
                database.a()
                database.b()
                val db = database.k().writableDatabase
                return db.J(sql)
            }
            // ":memory:" names a private in-memory SQLite database whose contents are lost when it
            // closes.
            27 -> return (target as E3.e_2).open(":memory:")
*/
