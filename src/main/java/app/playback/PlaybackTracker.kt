/*
 * One class serves several unrelated jobs, each set up by its own constructor that gives the
 * shared fields its own meaning. Built from a y_2, it launches k_2 as a job in a main-dispatcher
 * scope. Built from session times, it writes session entries to the default shared preferences.
 * Built from a SeiMessageConsumer, it holds timestamped byte buffers in a priority queue and
 * releases them to the consumer past a size limit. Each method casts the fields to the types one
 * constructor stores, so it works only on an instance built that way.
 */
package app.playback

import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k_2
import java.util.ArrayDeque
import java.util.PriorityQueue
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mediautil.ByteReader
import mediautil.Checks
import playertracks.TrackGroupList
import seiqueue.SeiMessageConsumer
import seiqueue.SeiMessageGroup
import sourceinfo.LaunchSourceInfo
import tracks.TrackGroupSet
import videotracks.TrackGroupCollection

/**
 * The fields are shared by the constructors below; what each one holds depends on
 * the constructor that built the instance.
 */
class PlaybackTracker : g_2 {
    val source: Any?

    var primary: Any? = null

    var secondary: Any? = null

    var pending: Any? = null

    /**
     * Depending on the constructor, this is the timer seconds, the interruption count, the queue
     * limit or the number of track types. For the queue, -1 means no limit and 0 sends every
     * message straight to the consumer.
     */
    var count: Int = 0

    var current: Any? = null

    constructor(ad: y_2) {
        source = ad
        primary = CoroutineScope(Dispatchers.Main)
        current = MutableStateFlow(e_2.a)
    }

    constructor(sessionStartTime: Long?, sessionEndTime: Long?) {
        // A fresh random UUID becomes the session id that saveSessionPrefs writes; count starts at
        // 0 as the interruption count.
        val uuid = UUID.randomUUID()
        source = sessionStartTime
        primary = sessionEndTime
        secondary = uuid
    }

    constructor(consumer: SeiMessageConsumer) {
        source = consumer
        primary = ArrayDeque<ByteReader>()
        secondary = ArrayDeque<SeiMessageGroup>()
        pending = PriorityQueue<SeiMessageGroup>()
        // primary and secondary pool spare readers and groups, and pending is the queue of waiting
        // groups. A count of -1 leaves the queue unbounded.
        count = -1
    }

    constructor(
        trackTypes: IntArray,
        trackGroups: Array<TrackGroupSet>,
        supports: IntArray,
        formatSupports: Array<Array<IntArray>>,
        unmappedGroups: TrackGroupSet
    ) {
        source = trackTypes
        secondary = trackGroups
        pending = formatSupports
        primary = supports
        current = unmappedGroups
        count = trackTypes.size
    }

    constructor(
        trackTypes: IntArray,
        trackGroups: Array<TrackGroupList>,
        supports: IntArray,
        formatSupports: Array<Array<IntArray>>,
        unmappedGroups: TrackGroupList
    ) {
        source = trackTypes
        secondary = trackGroups
        pending = formatSupports
        primary = supports
        current = unmappedGroups
        count = trackTypes.size
    }

    constructor(
        trackTypes: IntArray,
        trackGroups: Array<TrackGroupCollection>,
        supports: IntArray,
        formatSupports: Array<Array<IntArray>>,
        unmappedGroups: TrackGroupCollection
    ) {
        source = trackTypes
        secondary = trackGroups
        pending = formatSupports
        primary = supports
        current = unmappedGroups
        count = trackTypes.size
    }

    override fun l(): Nothing {
        throw NullPointerException()
    }

    fun startTimer(seconds: Long) {
        val job = pending as Job?
        if (job == null || job.isCancelled || job.isCompleted) {
            count = seconds.toInt()
            MolocoLogger.info("LinearGoNextActionImpl", "Start timer for duration: $seconds seconds")
            pending = (primary as CoroutineScope).launch(
                block = k_2(this, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Unless count is 0, copies the buffer's remaining bytes into a pooled reader. The copy joins
     * the latest group when the timestamps match, or else a new queued group, after which the
     * queue is trimmed back to count.
     */
    fun enqueue(timeUs: Long, buffer: ByteReader) {
        val maxSize = count
        if (maxSize != 0) {
            val queue = pending as PriorityQueue<SeiMessageGroup>
            // A full queue passes messages older than its head straight through.
            if (maxSize != -1 && queue.size >= count) {
                val head = queue.peek()
                if (timeUs < head.timeUs) {
                    (source as SeiMessageConsumer).consume(timeUs, buffer)
                    return
                }
            }
            val bufferPool = primary as ArrayDeque<ByteReader>
            val copy = if (bufferPool.isEmpty()) ByteReader() else bufferPool.pop()
            // The copy is sized by the bytes left in buffer: a 10-byte buffer at position 4 yields
            // 6 bytes.
            copy.reset(buffer.bytesLeft())
            System.arraycopy(buffer.data, buffer.position, copy.data, 0, copy.bytesLeft())
            val last = current as SeiMessageGroup?
            if (last != null && timeUs == last.timeUs) {
                last.buffers.add(copy)
                return
            }
            val groupPool = secondary as ArrayDeque<SeiMessageGroup>
            val group = if (groupPool.isEmpty()) SeiMessageGroup() else groupPool.pop()
            Checks.checkArgument(timeUs != -9223372036854775807L)
            val buffers = group.buffers
            // Pooled groups must be empty; trimQueue clears each group before returning it to the
            // pool.
            Checks.checkState(buffers.isEmpty())
            group.timeUs = timeUs
            buffers.add(copy)
            queue.add(group)
            current = group
            val limit = count
            if (limit != -1) {
                trimQueue(limit)
            }
            return
        }
        (source as SeiMessageConsumer).consume(timeUs, buffer)
    }

    /**
     * Polls head groups until at most limit remain. Each buffer goes to the consumer in order, and
     * the readers and the emptied group return to their pools. For example, limit 1 with three
     * queued groups releases two.
     */
    fun trimQueue(limit: Int) {
        while (true) {
            val queue = pending as PriorityQueue<SeiMessageGroup>
            if (queue.size <= limit) {
                return
            }
            val group = queue.poll()
            val buffers = group.buffers
            for (i in buffers.indices) {
                val timeUs = group.timeUs
                val buffer = buffers[i] as ByteReader
                (source as SeiMessageConsumer).consume(timeUs, buffer)
                (primary as ArrayDeque<ByteReader>).push(buffers[i] as ByteReader)
            }
            buffers.clear()
            val last = current as SeiMessageGroup?
            if (last != null && last.timeUs == group.timeUs) {
                current = null
            }
            (secondary as ArrayDeque<SeiMessageGroup>).push(group)
        }
    }

    /**
     * Needs the session constructor, because secondary is cast to UUID. Null start or end times
     * are stored as 0.
     */
    fun saveSessionPrefs() {
        val editor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
        val startTime = source as Long?
        editor.putLong("com.facebook.appevents.SessionInfo.sessionStartTime", startTime ?: 0L)
        val endTime = primary as Long?
        editor.putLong("com.facebook.appevents.SessionInfo.sessionEndTime", endTime ?: 0L)
        editor.putInt("com.facebook.appevents.SessionInfo.interruptionCount", count)
        editor.putString("com.facebook.appevents.SessionInfo.sessionId", (secondary as UUID).toString())
        editor.apply()
        val launchSource = current as LaunchSourceInfo?
        if (launchSource != null) {
            val edit = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
            edit.putString(
                "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage",
                launchSource.callingPackage
            )
            edit.putBoolean(
                "com.facebook.appevents.SourceApplicationInfo.openedByApplink",
                launchSource.openedByAppLink
            )
            edit.apply()
        }
    }
}
