package app.wallpaper.live

import G7.B_2
import G7.k_2
import G7.l_2
import K1.q_2
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import app.wallpaper.logging.DebugFlags
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One Handler.Callback shared by several owners; kind selects the type of target and the meaning
 * of each message.
 */
class MessageDispatcher(
    private val target: Any,
    private val kind: Int
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (kind) {
            0 -> {
                // VideoWallpaperRenderer
                val r = target as VideoWallpaperRenderer
                // After destruction only message 7 is handled; any other message is consumed and
                // ignored.
                if (r.destroyed.get() && msg.what != 7) return true
                try {
                    when (msg.what) {
                        1 -> r.onSurfaceCreated(msg.obj as SurfaceHolder)
                        2 -> {
                            val args = msg.obj as VideoWallpaperRenderer.SurfaceChangedArgs
                            r.onSurfaceChanged(args.holder, args.width, args.height)
                        }
                        3 -> r.onSurfaceDestroyed()
                        4 -> r.onVisibilityChanged(msg.obj as Boolean)
                        5 -> r.drawFrame()
                        6 -> r.reloadVideo()
                        // 7 runs the same teardown as 3; the engine's onDestroy sends it.
                        7 -> r.onSurfaceDestroyed()
                    }
                } catch (e: Throwable) {
                    if (DebugFlags.enabled) Log.e("VideoWallpaperRenderer", "handleMessage failed: what=${msg.what}", e)
                    // Any failure releases the player rather than ending the handler thread, and
                    // the message still counts as handled.
                    r.releasePlayer()
                }
                return true
            }
            1 -> {
                val listenerSet = target as G7.m_2
                // Copy-on-write set, so the loop walks a snapshot even if listeners are added or
                // removed meanwhile.
                for (listener in listenerSet.e as CopyOnWriteArraySet<l_2>) {
                    // Only listeners with c set and d clear are flushed; b and c are reset before
                    // h is called.
                    if (!listener.d && listener.c) {
                        val flags = listener.b.b()
                        listener.b = G7.f_2(0)
                        listener.c = false
                        (listenerSet.d as k_2).h(listener.a, flags)
                    }
                    // Stops early once another message 0 is queued; that message runs the loop
                    // again.
                    if ((listenerSet.c as B_2).a.hasMessages(0)) {
                        break
                    }
                }
                return true
            }
            2 -> {
                val listenerSet = target as K1.j
                for (listener in listenerSet.b as CopyOnWriteArraySet<K1.i_2>) {
                    if (!listener.d && listener.c) {
                        val flags = listener.b.c()
                        listener.b = G7.f_2(1)
                        listener.c = false
                        (listenerSet.j as K1.h_2).e(listener.a, flags)
                    }
                    // Stops early once another message 1 is queued; that message runs the loop
                    // again.
                    if ((listenerSet.i as q_2).a.hasMessages(1)) {
                        break
                    }
                }
                return true
            }
            else -> {
                val listenerSet = target as K1.j
                for (listener in listenerSet.b as CopyOnWriteArraySet<Ld.i_2>) {
                    if (!listener.d && listener.c) {
                        val flags = listener.b.d()
                        listener.b = G7.f_2(2)
                        listener.c = false
                        (listenerSet.j as Ld.h_2).f(listener.a, flags)
                    }
                    if ((listenerSet.i as Ld.q_2).a.hasMessages(1)) {
                        break
                    }
                }
                return true
            }
        }
    }
}
