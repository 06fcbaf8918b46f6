/*
 * A zero-argument function whose behavior is chosen by the integer kind. The receiver and argument
 * are untyped and are cast inside each branch, so the values given at construction must match what
 * that kind expects, or invoke throws ClassCastException. Branches handle click actions, Compose
 * write recording, log message text, Fetch download queries and cancellation, slot delivery, text
 * width measurement and rewarded loading. Any kind outside 0 to 12, including negative values,
 * takes the final rewarded branch.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.text.Layout
import android.text.TextPaint
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.IdentityArraySet
import com.tonyodev.fetch2.Download
import java.io.File
import java.text.BreakIterator
import java.util.PriorityQueue
import app.icons.AdPhase
import app.download.PostStepRunnable
import app.action.ActionSource
import app.action.ActionType
import app.action.ClickAction
import app.cache.CacheParams
import app.callback.DownloadsCallback
import app.chars.CharSequenceIterator
import app.content.SlotContent
import app.failure.DownloadError
import app.feature.WatermarkHost
import app.fetch.DownloadService
import app.fetch.handler.DownloadCallback
import app.fetch.handler.DownloadHandler
import app.layout.Slot
import app.layout.SlotHost
import app.logging.FetchLogger
import app.observer.FetchEvent
import app.observer.FetchListener
import app.rewarded.RewardedProvider
import app.task.ListTask
import app.text.LineWidthComparator
import app.util.Base64Codec

public final class DispatchLambda(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val r = this.receiver as SettingsReader
                val action = this.argument as ClickAction

                val url = action.url
                // Failures are wrapped as a failed Result and not rethrown. Action types other
                // than these two do nothing.
                when (action.type) {
                    ActionType.REDIRECT -> {
                        try {
                            val context = r.context
                            Base64Codec.openUrl(context, url)
                        } catch (e: Throwable) {
                            Result.failure<Any?>(e)
                        }
                    }
                    ActionType.COPY_TO_CLIPBOARD -> {
                        try {
                            val context = r.context
                            val clipboardManager: ClipboardManager? = runCatching {
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            }.getOrNull()

                            // The text goes into a plain-text clip with an empty label. If the
                            // service is missing or is not a ClipboardManager, nothing is copied
                            // and no error is raised.
                            clipboardManager?.setPrimaryClip(ClipData.newPlainText("", url))
                        } catch (e: Throwable) {
                            Result.failure<Any?>(e)
                        }

                        Unit
                    }
                    else -> Unit
                }

                return Unit
            }
            // Each element of the identity set is reported to the composition given as argument as
            // an object that was written.
            1 -> {
                val set = this.receiver as IdentityArraySet<*>
                val values = set.values
                // The set's backing values array can be longer than its size, so only the first
                // size entries are read and cast.
                for (i in 0 until set.size) {
                    (this.argument as ControlledComposition).recordWriteOf(values[i] as Any)
                }
                return Unit
            }
            2 -> return "Hold media file " + (this.receiver as File).name + ", holder: " + this.argument
            3 -> {
                val event = this.argument as FetchEvent
                (this.receiver as FetchListener).onChanged(event)
                return Unit
            }
            // The cast applies only to argument; a null argument is concatenated as the text null,
            // as in "Download failed (timeout): null".
            4 -> return "Download failed (" + (this.receiver as DownloadError).cause.message + "): " + this.argument as String?
            5 -> {
                // The receiver supplies the downloads to cancel. Each one is logged and removed
                // from the callback, then the whole list is posted to the handler thread in
                // PostStepRunnable kind 19. Exceptions are logged and do not escape invoke.
                val service: DownloadService = this.argument as DownloadService
                val download = this.receiver as () -> List<Download>

                try {
                    val result = download.invoke()

                    for (item in result) {
                        (service.cache as FetchLogger).info("Cancelled download $item")
                        ((service.pending as DownloadService).runnable as DownloadCallback).remove(item)
                    }

                    (service.lock as Handler).post(
                        PostStepRunnable(
                            result,
                            19
                        )
                    )
                } catch (e: Exception) {
                    (service.cache as FetchLogger).error("Fetch with namespace LibGlobalFetchLib error", e)
                    android.support.v4.media.session.b_2.s(e.message).i(e)
                }
                return Unit
            }
            6 -> {
                val service: DownloadService = this.receiver as DownloadService
                // All stored downloads are read on the calling thread, and only the delivery to
                // the callback is posted to the handler as ListTask kind 9.
                val value: List<Download>? = (service.listeners as DownloadHandler).store.getAll()
                val runnable = ListTask(
                    9,
                    this.argument as DownloadsCallback,
                    value
                )
                (service.lock as Handler).post(runnable)
                return Unit
            }
            7 -> {
                val handler = (this.receiver as DownloadService).listeners as DownloadHandler
                val ids = this.argument as List<Int>
                val store = handler.store
                // The database read is guarded by the store's lock. Null entries are dropped
                // before cancelling, so the returned list can be shorter than ids.
                val downloads = synchronized(store.lock) {
                    store.database.get(ids)
                }
                val resultList = downloads.filterNotNull()
                handler.cancelDownloads(resultList)
                return resultList
            }
            8 -> return (this.receiver as io.bidmachine.o_2).b.actionValue + ". Collected cache params: " + Base64Codec.describe(this.argument as CacheParams)
            9 -> {
                val key = this.receiver as WatermarkHost
                // Reading key.lazy.value here resolves that value before the AdPhase is built with
                // the action source.
                return AdPhase(key.core, key.context, key.lazy.value, this.argument as ActionSource)
            }
            10 -> {
                val queue = this.receiver as SlotHost

                // Only the first slot is checked; when it is null, the host receives the content
                // itself through onSlotEmpty.
                val slot = queue.slots.get(0) as Slot?
                val content = this.argument as SlotContent
                if (slot == null) {
                    queue.onSlotEmpty(content)
                } else {
                    slot.onSlotFilled(content)
                }

                return Unit
            }
            11 -> {
                val text = this.receiver as CharSequence
                val textPaint = this.argument as TextPaint
                val iterator = BreakIterator.getLineInstance(textPaint.textLocale)
                val length = text.length
                iterator.setText(CharSequenceIterator(text, length))
                val maxBestSuggestions = 10
                val sorter = LineWidthComparator(5)
                val minimumDesiredLineWidthTemp = PriorityQueue<Pair<Int, Int>>(maxBestSuggestions, sorter)
                var startOffset = 0
                // BreakIterator.next returns -1 (DONE) after the last boundary. For empty text the
                // loop never runs, and the result is 0.
                var endOffset = iterator.next()
                while (endOffset != -1) {
                    if (minimumDesiredLineWidthTemp.size < 10) {
                        minimumDesiredLineWidthTemp.add(Pair(startOffset, endOffset))
                    } else {
                        val lastOrNull = minimumDesiredLineWidthTemp.peek()
                        if (lastOrNull != null) {
                            // Once 10 segments are held, the queue head is swapped out only when
                            // the new segment has more characters. A 12-char segment replaces a
                            // 7-char head, while an equal-length one does not.
                            if ((lastOrNull.second as Number).toInt() - (lastOrNull.first as Number).toInt() < endOffset - startOffset) {
                                minimumDesiredLineWidthTemp.poll()
                                minimumDesiredLineWidthTemp.add(Pair(startOffset, endOffset))
                            }
                        }
                    }
                    // Each segment begins where the previous one ended, so the segments cover the
                    // text without gaps.
                    startOffset = endOffset
                    endOffset = iterator.next()
                }

                var maxLineWidth = 0.0f as Float
                val candidates = minimumDesiredLineWidthTemp
                for (item in candidates) {
                    val start = (item.first as Number).toInt()
                    val end = (item.second as Number).toInt()
                    val lineWidth =
                        Layout.getDesiredWidth(text, start, end, textPaint)
                    maxLineWidth = kotlin.math.max(maxLineWidth, lineWidth)
                }
                return maxLineWidth
            }
            12 -> {
                val state = this.receiver  as State<Boolean>
                // The lambda runs only when the state is false; if the state is true, the result
                // is true without calling it.
                return state.value || (this.argument as () -> Boolean).invoke()
            }
            else -> {
                (this.receiver as RewardedProvider).load()
                return (this.argument as State<Boolean>).value
            }
        }
    }

    /**
     * The flag is ignored; this is the same as constructing kind 3 with the listener as receiver
     * and the event as argument.
     */
    public constructor(listener: FetchListener, event: FetchEvent, flag: Boolean) : this(3, listener, event)

}
