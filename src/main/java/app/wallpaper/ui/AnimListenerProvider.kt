package app.wallpaper.ui

import com.prisanex.app.fragment.AiFragment

/** Lazy providers; [kind] 0: the AI tab's loading-animation listener. */
class AnimListenerProvider(val target: Any?, val kind: Int) : () -> LoadingAnimListener {
    override fun invoke(): LoadingAnimListener = when (kind) {
        0 -> LoadingAnimListener(target as AiFragment)
        else -> throw IllegalArgumentException("AnimListenerProvider kind $kind")
    }
}
