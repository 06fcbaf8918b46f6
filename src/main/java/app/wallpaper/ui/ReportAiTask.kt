/*
 * Builds and sends a report about an AI result. The subject joins a fixed prefix, a localized
 * hashtag and the media name, and the body joins the result key, the chosen reason, the prompt and
 * device details. The image goes to ShareHelper with a fixed recipient, and ReportAiTask wraps the
 * same call as a CoroutineScope block for a launcher.
 */
package app.wallpaper.ui

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import app.ads.ShareHelper
import com.prisanex.app.R
import com.prisanex.app.fragment.AiFragment
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * 发送 AI 内容举报邮件，附带图片与设备信息。
 */
suspend fun reportAiTask(
    context: FragmentActivity,
    fragment: AiFragment,
    mediaFile: Ref.ObjectRef<*>,
    reason: String,
    albumBitmap: Bitmap
) {
    // mediaFile.element is cast to String, so a null or non-String element throws here before
    // anything is sent.
    val subject = "Report AI " + fragment.getResources().getString(R.string.report_hashtag) + " " + (mediaFile.element as String)
    val resKey = fragment.userInfo.resKey
    val prompt = fragment.userInfo.prompt
    val content = "Content: ${resKey} is ${reason}\n Description:${prompt}\n${ShareHelper.buildDeviceInfo(context)}"
    ShareHelper.saveAndShareImage(context, "feedback@studio.example", subject, content, albumBitmap)
}

/** The report as the coroutine block the report dialog's reason launches. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ReportAiTask(
    context: FragmentActivity,
    fragment: AiFragment,
    mediaFile: Ref.ObjectRef<*>,
    reason: String,
    albumBitmap: Bitmap,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = { reportAiTask(context, fragment, mediaFile, reason, albumBitmap) }
