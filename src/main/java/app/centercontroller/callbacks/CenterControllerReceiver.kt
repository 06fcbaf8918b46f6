/*
 * Handles broadcasts for the center-controller view; the type given at construction fixes how this
 * instance treats every broadcast it receives. Types 0 and 1 both post a CenterControllerTask of
 * kind 0 to the view's main handler, so that work runs on the handler's thread rather than inside
 * onReceive. Type 2 resets the window controller when the screen turns off. Every other type turns
 * an int extra into a media key press, sent through either the AudioManager or the view's own
 * media controller.
 */
package app.centercontroller.callbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView
import app.centercontrol.WindowController

/**
 * 中控视图的广播接收器
 * 使用type参数来区分不同的广播处理
 *
 */
class CenterControllerReceiver(
    val view: CenterControllerView,
    val type: Int
) : BroadcastReceiver() {

    override fun onReceive(p1: Context, p2: Intent) {
        when (type) {
            0 -> {
                view.mainHandler.post(CenterControllerTask(view, 0))
            }

            1 -> {
                view.mainHandler.post(CenterControllerTask(view, 0))
            }

            // 熄屏时重置窗口
            2 -> {
                // Other actions are ignored. The cast to a nullable WindowController skips a
                // missing listener, but a listener of another class would throw
                // ClassCastException.
                if (p2.action == Intent.ACTION_SCREEN_OFF) {
                    (view.windowsListener as WindowController?)?.reset()
                }
            }

            // 媒体控制：0 播放/暂停，1 下一首，2 上一首
            else -> {
                // A missing extra gives -1, which matches none of 0, 1 or 2, so such a broadcast
                // sends no key.
                val operate = p2.getIntExtra("type", -1)
                val packageName = p2.getStringExtra("pkgName") ?: ""

                // For this one package the key goes through the AudioManager, which routes it to
                // the system's active media session rather than the view's controller.
                if (packageName == "com.tencent.qqmusic") {
                    val audioManager = p1.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    when (operate) {
                        0 -> {
                            // Each press is sent as a DOWN event followed by an UP event, making a
                            // full key press.
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                        }
                        1 -> {
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT))
                        }
                        2 -> {
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                        }
                    }
                } else if (view.mediaController != null && operate == 0) {
                    // Outside that package, a key is sent only while the view holds a media
                    // controller; with none, the broadcast is dropped.
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                } else if (view.mediaController != null && operate == 1) {
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT))
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT))
                } else if (view.mediaController != null && operate == 2) {
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                    view.mediaController!!.dispatchMediaButtonEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                }
            }
        }
    }
}
