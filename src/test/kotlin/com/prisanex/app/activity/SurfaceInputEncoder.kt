package com.prisanex.app.activity

import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.view.Surface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSurface

/**
 * The device's encoder input surface, which Robolectric lacks (MediaCodec.createInputSurface is
 * native and gives null there): each frame posted on the surface becomes one [FRAME_BYTES] input
 * buffer of Robolectric's pass-through codec, so one sample for the muxer; the end of input is an
 * end-of-stream buffer. Use both shadows: `@Config(shadows = [SurfaceInputEncoder::class, PostingSurface::class])`.
 */
@Implements(MediaCodec::class)
class SurfaceInputEncoder : ShadowMediaCodec() {
    @RealObject
    private lateinit var codec: MediaCodec

    @Implementation
    protected fun createInputSurface(): Surface = Surface(SurfaceTexture(false)).also { encoders[it] = codec }

    @Implementation
    protected fun signalEndOfInputStream() = queue(codec, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)

    companion object {
        const val FRAME_BYTES = 64
        val framesPosted = AtomicInteger()
        val encoders = ConcurrentHashMap<Surface, MediaCodec>()

        fun queue(codec: MediaCodec, size: Int, flags: Int) {
            val index = codec.dequeueInputBuffer(1_000_000)
            codec.getInputBuffer(index)!!.put(ByteArray(size) { 7 })
            codec.queueInputBuffer(index, 0, size, 0, flags)
        }
    }
}

@Implements(Surface::class)
class PostingSurface : ShadowSurface() {
    @RealObject
    private lateinit var surface: Surface

    @Implementation
    override fun unlockCanvasAndPost(canvas: Canvas) {
        super.unlockCanvasAndPost(canvas)
        SurfaceInputEncoder.encoders[surface]?.let {
            SurfaceInputEncoder.framesPosted.incrementAndGet()
            SurfaceInputEncoder.queue(it, SurfaceInputEncoder.FRAME_BYTES, 0)
        }
    }
}
