package app.wallpaper.ui

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.prisanex.app.fragment.AiFragment
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import region.CountryCodes

/**
 * Single-argument function whose behaviour and arguments depend on [mode]; main code builds mode 0
 * (the AI picture's report reason: send the report), the SDK modes are not kept.
 */
class RequestFunction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int,
) : (Any?) -> Unit {

    /**
     * The type of value depends on the mode; a wrong type throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val reason = value as String
                val country = Ref.ObjectRef<String>()
                country.element = Locale.getDefault().country
                // Countries outside CountryCodes fall back to US.
                if (!CountryCodes.isSupported(country.element)) {
                    country.element = "US"
                }
                val fragment = first as AiFragment
                fragment.lifecycleScope.launch(
                    block = ReportAiTask(second as FragmentActivity, fragment, country, reason, third as Bitmap, null)
                )
            }
            else -> throw IllegalArgumentException("RequestFunction mode $mode")
        }
    }
}
