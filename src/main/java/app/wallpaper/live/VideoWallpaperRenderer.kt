/*
 * The callbacks must keep an order: onSurfaceCreated sets GL up before it opens the player, so the
 * player decodes into the SurfaceTexture's Surface, and if GL setup fails videoSurface stays null
 * and the player falls back to the holder's surface. Each decoded frame calls onFrameAvailable,
 * which queues one draw message; drawFrame then latches the frame, draws it through the crop
 * coordinates and the watermark, and swaps. onSurfaceChanged recomputes the crop once the video
 * size is known, and onSurfaceDestroyed and reloadVideo release the player before the GL state or
 * the next player. GL calls depend on the context that setUpGl made current on its calling thread.
 */
package app.wallpaper.live

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.TypedValue
import android.view.Surface
import android.view.SurfaceHolder
import app.download.MediaStorage
import app.wallpaper.logging.DebugFlags
import java.io.File
import java.nio.FloatBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays the live wallpaper's video on the engine's surface, on its own thread: LiveWallpaperEngine
 * posts the surface and visibility events as messages (1 created, 2 changed, 3 destroyed,
 * 4 visibility, 5 draw frame, 6 reload from prefs, 7 teardown) that MessageDispatcher kind 0 hands
 * back here. The video is decoded into an external texture and drawn center-cropped to the surface
 * with GLES 2, with the watermark (prefs watermarked / watermark_res_id) at the bottom left until
 * the wallpaper is unlocked; without EGL the player draws straight onto the surface.
 */
class VideoWallpaperRenderer(private val context: Context) : SurfaceTexture.OnFrameAvailableListener {

    /**
     * Holds the holder and the new size together, so one Message obj can carry all three.
     */
    class SurfaceChangedArgs(val holder: SurfaceHolder, val width: Int, val height: Int)

    /**
     * postMessage and requestRender queue nothing once this is true.
     */
    @JvmField
    val destroyed = AtomicBoolean(false)

    /**
     * Started at construction, so the handler below gets a running looper.
     */
    @JvmField
    val handlerThread = HandlerThread("VideoWallpaperRenderer").apply { start() }

    /**
     * Messages sent through postMessage and requestRender run on handlerThread, dispatched by
     * MessageDispatcher kind 0.
     */
    @JvmField
    val handler = Handler(handlerThread.looper, MessageDispatcher(this, 0))

    /**
     * Null before openPlayer, after releasePlayer, and when no video file was found.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    /**
     * Reset to false whenever a player is opened or released; onVisibilityChanged only starts or
     * pauses a prepared player.
     */
    @Volatile
    @JvmField
    var prepared = false

    /**
     * Recorded even while no player is prepared, so the latest visibility is kept for later.
     */
    @Volatile
    @JvmField
    var visible = false

    /**
     * Stays 0 until set; onSurfaceChanged recomputes the crop only when both dimensions are
     * positive.
     */
    @JvmField
    var videoWidth = 0

    @JvmField
    var videoHeight = 0

    /**
     * The whole texture, 0 to 1 on both axes, in the same strip order as vertices; replaced by
     * cropTexCoords.
     */
    @JvmField
    var texCoords: FloatBuffer = LiveWallpaperManager.floatBufferOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    /** The file the current player plays. */
    var videoPath: String? = null
        private set

    /**
     * Null while there is no surface, in which case openPlayer and reloadVideo do nothing.
     */
    private var holder: SurfaceHolder? = null
    /**
     * Zero until onSurfaceChanged; cropTexCoords and drawWatermark skip their work while either
     * size is zero.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private var eglDisplay: EGLDisplay? = null
    private var eglContext: EGLContext? = null
    /**
     * Non-null only after setUpGl succeeded; drawFrame, onSurfaceChanged and reloadVideo use it to
     * tell whether the GL path is active.
     */
    private var eglSurface: EGLSurface? = null
    private var program = 0
    private var textureId = 0
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * When non-null, openPlayer decodes into it so frames reach textureId; otherwise the player
     * gets the holder's surface.
     */
    private var videoSurface: Surface? = null
    /**
     * Refilled by drawFrame for each latched frame and passed to the shader as uTexMatrix.
     */
    private val texMatrix = FloatArray(16)
    private var watermarkProgram = 0
    private var watermarkTexture = 0
    private var watermarkWidth = 0
    private var watermarkHeight = 0
    /**
     * A clip-space quad covering the whole surface, ordered bottom-left, bottom-right, top-left,
     * top-right for a triangle strip.
     */
    private val vertices = LiveWallpaperManager.floatBufferOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

    fun postMessage(what: Int, obj: Any?) {
        if (destroyed.get()) return
        handler.sendMessage(handler.obtainMessage(what, obj))
    }

    /**
     * At most one draw message waits at a time: several frames arriving before a draw produce a
     * single drawFrame call.
     */
    fun requestRender() {
        if (!destroyed.get() && !handler.hasMessages(5)) handler.sendEmptyMessage(5)
    }

    /**
     * Only queues a draw, so drawing happens when the handler runs drawFrame.
     */
    override fun onFrameAvailable(texture: SurfaceTexture?) {
        requestRender()
    }

    fun onSurfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        // GL must come first so openPlayer finds videoSurface set.
        setUpGl(holder)
        openPlayer()
    }

    fun onSurfaceChanged(holder: SurfaceHolder, width: Int, height: Int) {
        this.holder = holder
        surfaceWidth = width
        surfaceHeight = height
        if (videoWidth > 0 && videoHeight > 0) texCoords = cropTexCoords(videoWidth, videoHeight)
        // Without an EGL surface there is no current context, so the viewport call is skipped.
        if (eglSurface != null) GLES20.glViewport(0, 0, width, height)
        requestRender()
    }

    fun onSurfaceDestroyed() {
        // The player is released before GL so it stops writing into videoSurface before that
        // Surface is released.
        releasePlayer()
        releaseGl()
        holder = null
    }

    fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        val player = mediaPlayer ?: return
        // Starting or pausing a MediaPlayer that is not prepared is an error, so nothing happens
        // until prepared is true.
        if (!prepared) return
        if (visible && !player.isPlaying) {
            player.start()
        } else if (!visible && player.isPlaying) {
            player.pause()
        }
    }

    /** Settings changed (another wallpaper was applied): play the new video. */
    fun reloadVideo() {
        // Runs before the holder check, so the settings are loaded even with no surface.
        LiveWallpaperManager.loadSettings(context)
        if (holder == null) return
        // Uploading a texture needs the current context, so the watermark is refreshed only on the
        // GL path.
        if (eglSurface != null) loadWatermark()
        releasePlayer()
        openPlayer()
    }

    fun releasePlayer() {
        val player = mediaPlayer ?: return
        // The fields are cleared before release, so even a failing release leaves no player
        // referenced.
        mediaPlayer = null
        prepared = false
        try {
            player.release()
        } catch (e: Throwable) {
            // Release errors are logged only when debug logging is on and are never rethrown.
            if (DebugFlags.enabled) Log.e("VideoWallpaperRenderer", "release failed", e)
        }
    }

    fun drawFrame() {
        // Returns without drawing when the GL path is not set up.
        val texture = surfaceTexture ?: return
        val display = eglDisplay ?: return
        val surface = eglSurface ?: return
        // Latches the newest decoded frame into textureId; the matrix read next belongs to that
        // frame and is applied to texCoords by the vertex shader.
        texture.updateTexImage()
        texture.getTransformMatrix(texMatrix)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        // Locations are looked up on each frame rather than cached.
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        // Rewound because glVertexAttribPointer reads from each buffer's current position.
        vertices.position(0)
        texCoords.position(0)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        // Four vertices as a triangle strip make the two triangles of the full-surface quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Drawn after the video so it lies on top, and before the swap so it appears in the same
        // frame.
        drawWatermark()
        EGL14.eglSwapBuffers(display, surface)
    }

    /**
     * Texture coordinates that fill the surface with the middle of the video, keeping its aspect:
     * a 1080x1920 surface and a 1920x1080 video show the video's middle 32% of width.
     */
    fun cropTexCoords(width: Int, height: Int): FloatBuffer {
        var x0 = 0f
        var y0 = 0f
        var x1 = 1f
        var y1 = 1f
        // Any zero size keeps the full 0 to 1 range, which also avoids dividing by zero.
        if (width > 0 && height > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            val videoAspect = width.toFloat() / height
            val surfaceAspect = surfaceWidth.toFloat() / surfaceHeight
            if (videoAspect > surfaceAspect) {
                // Video wider than the surface: the sides are cut equally, e.g. video 2.0 and
                // surface 0.5 aspect give x0 = (1 - 0.25) / 2 = 0.375 and x1 = 0.625.
                x0 = (1f - surfaceAspect / videoAspect) / 2f
                x1 = 1f - x0
            } else {
                // Video taller than the surface: top and bottom are cut, e.g. a 1080x1920 video on
                // a 1920x1080 surface gives y0 = (1 - 0.5625 / 1.778) / 2 ≈ 0.342 and y1 ≈ 0.658.
                y0 = (1f - videoAspect / surfaceAspect) / 2f
                y1 = 1f - y0
            }
        }
        // Same vertex order as vertices, so each corner of the surface gets its corner of the
        // cropped region.
        return LiveWallpaperManager.floatBufferOf(x0, y0, x1, y0, x0, y1, x1, y1)
    }

    /** The applied video: the DIY export for DIY wallpapers, else the downloaded live video of the key. */
    fun resolveVideoFile(): File? {
        // A missing "wallpaper" setting becomes an empty key, which ends in null on the non-DIY
        // path.
        val key = LiveWallpaperPrefs.store.getString(context, "wallpaper").orEmpty()
        // When getDiy returns 2 the "video" setting names the file instead of the key.
        if (LiveWallpaperManager.getDiy(context) == 2) {
            val video = LiveWallpaperManager.getVideo(context)
            if (video.isEmpty()) return null
            val file = File(video)
            // An absolute path is used as stored; a relative one is resolved inside the DIY
            // instance folder for the key and the stored instances value.
            return if (file.isAbsolute) file
            else File(MediaStorage.getDiyInstanceDir(context, key, LiveWallpaperManager.getInstances(context)), video)
        }
        if (key.isEmpty()) return null
        return MediaStorage.getLiveFile(context, key)
    }

    private fun openPlayer() {
        // Returns with mediaPlayer left null when there is no surface or no file to play.
        val holder = holder ?: return
        val file = resolveVideoFile()
        if (file == null || !file.isFile) {
            if (DebugFlags.enabled) Log.w("VideoWallpaperRenderer", "no video to play: $file")
            return
        }
        val player = MediaPlayer()
        // Stored before preparing, so releasePlayer can release a player that is still preparing.
        mediaPlayer = player
        prepared = false
        videoPath = file.absolutePath
        player.setOnPreparedListener(PreparedListener(this, 0))
        player.setOnVideoSizeChangedListener(VideoSizeListener(this, 0))
        // Loops forever with the volume at zero on both channels.
        player.isLooping = true
        player.setVolume(0f, 0f)
        player.setDataSource(file.absolutePath)
        player.setSurface(videoSurface ?: holder.surface)
        // Returns at once; the player reports readiness later through PreparedListener.
        player.prepareAsync()
    }

    private fun setUpGl(holder: SurfaceHolder) {
        // Drops any earlier context and textures first, so each call starts from nothing.
        releaseGl()
        try {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            // Each failed step returns early with eglSurface still null, so drawFrame does nothing
            // and the player falls back to the holder's surface.
            if (display == null || display == EGL14.EGL_NO_DISPLAY) return
            val version = IntArray(2)
            // The EGL major and minor version are written into indices 0 and 1.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) return
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            // Asks for 8-bit red, green and blue with OpenGL ES 2 rendering.
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
            )
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) return
            val config = configs[0] ?: return
            // Client version 2 matches the GLES20 calls used for drawing.
            val glContext = EGL14.eglCreateContext(
                display, config, EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
            )
            if (glContext == null || glContext == EGL14.EGL_NO_CONTEXT) return
            val surface = EGL14.eglCreateWindowSurface(display, config, holder.surface, intArrayOf(EGL14.EGL_NONE), 0)
            if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
                // The context is destroyed when no window surface could be made, so none is left
                // behind.
                EGL14.eglDestroyContext(display, glContext)
                return
            }
            // Binds the context to the calling thread; the GL calls in this class use it from
            // whichever thread makes them.
            EGL14.eglMakeCurrent(display, surface, surface, glContext)
            // Fields are assigned only once display, context and surface all exist.
            eglDisplay = display
            eglContext = glContext
            eglSurface = surface
            program = buildProgram()
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            // Frames decoded into this texture trigger onFrameAvailable, and so a draw.
            val texture = SurfaceTexture(textureId)
            texture.setOnFrameAvailableListener(this)
            surfaceTexture = texture
            videoSurface = Surface(texture)
            // Runs after the context is current, since it uploads a texture.
            loadWatermark()
        } catch (e: Throwable) {
            if (DebugFlags.enabled) Log.w("VideoWallpaperRenderer", "no GL, the player draws on the surface", e)
            // Any failure during setup undoes what was built, leaving the player to draw on the
            // surface.
            releaseGl()
        }
    }

    private fun buildProgram(): Int {
        // The vertex shader passes positions through and multiplies the texture coordinates by
        // uTexMatrix.
        val vertex = compile(
            GLES20.GL_VERTEX_SHADER,
            "attribute vec4 aPosition; attribute vec4 aTexCoord; uniform mat4 uTexMatrix; varying vec2 vTexCoord;" +
                "void main() { gl_Position = aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }"
        )
        // Samples an external OES texture, the kind a SurfaceTexture fills.
        val fragment = compile(
            GLES20.GL_FRAGMENT_SHADER,
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float; varying vec2 vTexCoord;" +
                "uniform samplerExternalOES sTexture; void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }"
        )
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vertex)
        GLES20.glAttachShader(id, fragment)
        GLES20.glLinkProgram(id)
        return id
    }

    /**
     * Returns the shader handle for buildProgram and loadWatermark to attach.
     */
    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    /** Uploads the watermark image while the applied wallpaper is watermarked; drops it otherwise. */
    private fun loadWatermark() {
        // The old texture is deleted first, so each call leaves at most one watermark texture.
        if (watermarkTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(watermarkTexture), 0)
            watermarkTexture = 0
        }
        val resId = LiveWallpaperManager.getWatermarkResId(context)
        // Without the watermark setting or a resource id the texture stays 0 and drawWatermark
        // draws nothing.
        if (!LiveWallpaperManager.isWatermarked(context) || resId == 0) return
        val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: return
        // Built once and reused across reloads until releaseGl resets it to 0.
        if (watermarkProgram == 0) {
            val vertex = compile(
                GLES20.GL_VERTEX_SHADER,
                "attribute vec4 aPosition; attribute vec2 aTexCoord; varying vec2 vTexCoord;" +
                    "void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }"
            )
            val fragment = compile(
                GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float; varying vec2 vTexCoord; uniform sampler2D sTexture;" +
                    "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }"
            )
            watermarkProgram = GLES20.glCreateProgram()
            GLES20.glAttachShader(watermarkProgram, vertex)
            GLES20.glAttachShader(watermarkProgram, fragment)
            GLES20.glLinkProgram(watermarkProgram)
        }
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        watermarkTexture = textures[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTexture)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // The bitmap's size is kept for placing the quad, and the bitmap is recycled once its
        // pixels are in the texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        watermarkWidth = bitmap.width
        watermarkHeight = bitmap.height
        bitmap.recycle()
    }

    /** The watermark 29dp from the left and 50dp above the bottom edge, like WatermarkRenderer's. */
    private fun drawWatermark() {
        // Nothing is drawn without a watermark texture or before the surface size is known.
        if (watermarkTexture == 0 || surfaceWidth <= 0 || surfaceHeight <= 0) return
        val metrics = context.resources.displayMetrics
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29f, metrics)
        val bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics)
        // Pixels become clip space as px / size * 2 - 1, e.g. 29dp at density 3 is 87px on a
        // 1080-wide surface, giving x0 = 87 / 1080 * 2 - 1 ≈ -0.839.
        val x0 = left / surfaceWidth * 2f - 1f
        val x1 = (left + watermarkWidth) / surfaceWidth * 2f - 1f
        // Clip y grows upward, so y0 measured from -1 places the quad above the bottom edge, e.g.
        // 150px on a 1920-high surface gives y0 = -0.84375.
        val y0 = bottom / surfaceHeight * 2f - 1f
        val y1 = (bottom + watermarkHeight) / surfaceHeight * 2f - 1f
        val quad = LiveWallpaperManager.floatBufferOf(x0, y0, x1, y0, x0, y1, x1, y1)
        // The v axis is flipped because GLUtils.texImage2D puts the bitmap's top row at v = 0, so
        // the image shows upright.
        val coords = LiveWallpaperManager.floatBufferOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        // Blending applies the image's alpha and is switched off again so the next frame's video
        // quad is drawn opaque.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glUseProgram(watermarkProgram)
        val position = GLES20.glGetAttribLocation(watermarkProgram, "aPosition")
        val coord = GLES20.glGetAttribLocation(watermarkProgram, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTexture)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    private fun releaseGl() {
        videoSurface?.release()
        videoSurface = null
        surfaceTexture?.release()
        surfaceTexture = null
        // Reset to 0, so the next setUpGl builds the watermark texture and program again.
        watermarkTexture = 0
        watermarkProgram = 0
        val display = eglDisplay ?: return
        // The context is unbound before its surface and context are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        eglSurface?.let { EGL14.eglDestroySurface(display, it) }
        eglContext?.let { EGL14.eglDestroyContext(display, it) }
        eglSurface = null
        eglContext = null
        eglDisplay = null
    }
}
