/*
 * Draws prepared subtitle frames into a Surface through its own EGL context and times each swap
 * against the frame's display target. renderFrame first reads the display-present times of earlier
 * traced swaps into error statistics. It then takes the pending RenderRequest, uploads its atlas
 * and vertex data unless that request was just uploaded, and draws the quads. Next it waits until
 * shortly before the present time, then either swaps or drops the frame as stale. initEgl must run
 * on this thread first; renderFrame does nothing while no display is set.
 */
package app.subtitle.render

import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.Surface
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.Size
import app.player2.AssHandler
import app.util2.scale
import com.sysalin.tv.lorrano.AssFrameTimestamps
import java.util.concurrent.locks.LockSupport

/**
 * takePending yields the next request or null; latestReadySeq and stateGeneration are checked
 * after the wait to find stale frames; resolveAtlasDims turns GL_MAX_TEXTURE_SIZE into atlas width
 * and height.
 */
internal class AssSurfaceGlThread(
    val surface: Surface,
    @Volatile var viewWidth: Int,
    @Volatile var viewHeight: Int,
    assHandler: AssHandler,
    val frameDurationNs: Long,
    val takePending: () -> RenderRequest?,
    val latestReadySeq: () -> Long,
    val stateGeneration: () -> Long,
    val resolveAtlasDims: (Int) -> Pair<Int, Int>
) : HandlerThread("AssSurfaceGlThread", -4) {
    val atlasRenderer = SubtitleGlRenderer(assHandler)

    /**
     * These stay at the NO_ values until initEgl runs; eglDisplay is the value renderFrame and
     * releaseEgl check before touching GL.
     */
    var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    var handler: Handler? = null

    /**
     * Identify the request uploaded last; reuse needs the same object and its doneNs equal to the
     * stored seq.
     */
    var lastRequest: RenderRequest? = null
    var lastRequestSeq = -1L
    /**
     * Seq of the last request actually swapped; a different seq marks a frame as changed.
     */
    var lastPresentedSeq = -1L
    @Volatile
    var swapCount = 0L
    /**
     * Timed swaps that finish more than 4 ms after their present time, and the worst such lateness
     * in ms.
     */
    @Volatile
    var lateSwapCount = 0L
    @Volatile
    var maxLateMs = 0L
    /**
     * Smallest lead among swaps that show a new seq; reset to Long.MAX_VALUE whenever the state
     * generation changes.
     */
    @Volatile
    var minLeadChangedMs = Long.MAX_VALUE

    /**
     * Present time minus swap completion for the latest timed swap, in ms; negative means late.
     */
    @Volatile
    var leadMs = 0L

    @Volatile
    var headroomMs = 0L

    @Volatile
    var sleepMs = 0L
    /**
     * Untimed frames skipped because a newer ready seq existed, and frames skipped because their
     * generation was outdated.
     */
    @Volatile
    var supersededCount = 0L
    @Volatile
    var staleCount = 0L
    var lastGeneration = Long.MIN_VALUE
    /**
     * Read once per frame and called with the present time just before that time is set on the
     * surface.
     */
    @Volatile
    var onPresented: ((Long) -> Unit)? = null
    /**
     * Turned off on any Throwable from the native timestamp calls, and stays off until
     * initFrameTimestamps runs again.
     */
    @Volatile
    var timestampsEnabled = false
    /**
     * Ring of up to 16 traced frame ids with their target present times; readIndex is the oldest
     * entry, and new entries go to (readIndex + pendingCount) % 16.
     */
    val frameIds = LongArray(16)
    val frameTargetNs = LongArray(16)
    var readIndex = 0
    var pendingCount = 0
    /**
     * Last measured present error (actual minus target) in ms; worstPresentMs keeps the largest
     * magnitude with its sign.
     */
    @Volatile
    var presentErrMs = 0L
    @Volatile
    var worstPresentMs = 0L
    @Volatile
    var measuredCount = 0L
    @Volatile
    var presentInvalidCount = 0L
    @Volatile
    var presentDroppedCount = 0L
    @Volatile
    var presentStatus = "off:uninit"
    /**
     * Present errors in frames, bucketed as below -1.5, below -0.5, below 0.5, below 1.5, and the
     * rest.
     */
    val presentHistogram = LongArray(5)
    /**
     * Starts at frameDurationNs and becomes the median measured interval between present times
     * once four samples exist.
     */
    @Volatile
    var refreshIntervalNs = frameDurationNs
    /**
     * How long before the present time the wait ends: half the interval, clamped to 6–18 ms. A
     * 16.7 ms interval gives 8.3 ms; a 41.7 ms interval gives 20.8 ms, clamped to 18 ms.
     */
    @Volatile
    var lateThresholdNs = (frameDurationNs / 2).coerceIn(6_000_000, 18_000_000)
    /**
     * The last eight or fewer accepted gaps between present times; lastVsyncNs holds the previous
     * present time.
     */
    val intervals = LongArray(8)
    var intervalCount = 0
    var intervalIndex = 0
    var lastVsyncNs = PRESENT_TIME_NONE

    fun renderFrame() {
        // There is nothing to draw into before initEgl or after releaseEgl.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return
        }
        // Collect the display present times of earlier swaps that are available by now
        if (timestampsEnabled) {
            // Reads oldest first; stopping at the first unresolved entry keeps the ring in order
            // for the next call.
            while (pendingCount > 0) {
                val id = frameIds[readIndex]
                val present =
                    try {
                        AssFrameTimestamps.nativeGetDisplayPresentTime(id)
                    } catch (e: Throwable) {
                        // Any failure turns timing off and leaves the remaining entries unread.
                        timestampsEnabled = false
                        break
                    }
                if (present == PRESENT_PENDING) {
                    break
                }
                val target = frameTargetNs[readIndex]
                readIndex = (readIndex + 1) % 16
                pendingCount--
                if (present <= 0L) {
                    presentInvalidCount++
                    continue
                }
                val errNs = present - target
                measuredCount++
                val errMs = errNs / 1_000_000L
                presentErrMs = errMs
                if (kotlin.math.abs(errMs) > kotlin.math.abs(worstPresentMs)) {
                    worstPresentMs = errMs
                }
                // Uses the nominal frameDurationNs; with 16.7 ms frames, 20 ms late is 1.2 frames,
                // which lands in bucket 3.
                val frames = errNs.toDouble() / frameDurationNs.toDouble()
                val bucket = when {
                    frames < -1.5 -> 0
                    frames < -0.5 -> 1
                    frames < 0.5 -> 2
                    frames < 1.5 -> 3
                    else -> 4
                }
                presentHistogram[bucket]++
            }
        }
        // Without a pending request nothing is drawn or swapped, though the timestamp reading
        // above has already run.
        val pending = takePending() ?: return
        val renderStartNs = System.nanoTime()
        val request = RenderPayload(
            pending.atlasBuf,
            pending.vertexBuf,
            pending.frame,
            pending.readyNs,
            pending.startNs,
            pending.presentNs,
            pending.doneNs,
            pending.sleepNs,
            pending.submitNs
        )
        // Same request as last time: both uploads are skipped and the quads are only redrawn.
        val reuseBuffers = pending === lastRequest && pending.doneNs == lastRequestSeq
        // Upload the buffers unless this request was already uploaded, then draw the quads
        GlUtil.clearFocusedBuffers()
        val frame = pending.frame
        val atlasBuf = pending.atlasBuf
        val vertexBuf = pending.vertexBuf
        val quadCount = frame.quadCount
        val pageHeights = frame.pageHeights
        if (quadCount != 0) {
            if (!reuseBuffers) {
                // Each quad is 6 vertices of 32 bytes (2 position, 2 texture and 4 colour floats),
                // so 10 quads take 1920 bytes.
                val vertexBytes = quadCount * 192
                vertexBuf.position(0).limit(vertexBytes)
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, atlasRenderer.vertexBufferId)
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBytes, vertexBuf, GLES20.GL_STREAM_DRAW)
            }
            // Bound again because the reuse path skips the upload bind, and the attribute pointers
            // read from the bound buffer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, atlasRenderer.vertexBufferId)
            GLES20.glVertexAttribPointer(atlasRenderer.positionLocation, 2, GLES20.GL_FLOAT, false, 32, 0)
            GLES20.glVertexAttribPointer(atlasRenderer.texCoordLocation, 2, GLES20.GL_FLOAT, false, 32, 8)
            GLES20.glVertexAttribPointer(atlasRenderer.colorLocation, 4, GLES20.GL_FLOAT, false, 32, 16)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            if (frame.atlasFormat == 1) {
                // Single RGBA atlas
                GLES20.glUniform1f(atlasRenderer.rgbaModeLocation, 1.0f)
                val texture = atlasRenderer.rgbaTextureId
                // Created on first RGBA use; the stored size is zeroed so the first upload
                // allocates with glTexImage2D.
                if (texture == 0) {
                    val ids = IntArray(1)
                    GLES20.glGenTextures(1, ids, 0)
                    atlasRenderer.rgbaTextureId = ids[0]
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                    atlasRenderer.rgbaTextureWidth = 0
                    atlasRenderer.rgbaTextureHeight = 0
                } else {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                }
                if (!reuseBuffers) {
                    val width = frame.width
                    val height = pageHeights[0]
                    if (width > 0 && height > 0) {
                        atlasBuf.clear()
                        atlasBuf.limit(width * height * 4)
                        atlasBuf.position(0)
                        // Same width and no taller than the storage means an in-place update;
                        // anything else reallocates at the new size. For example, 1024×300 into
                        // 1024×512 storage is a sub-image update.
                        if (width == atlasRenderer.rgbaTextureWidth && height <= atlasRenderer.rgbaTextureHeight) {
                            GLES20.glTexSubImage2D(
                                GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, atlasBuf
                            )
                        } else {
                            GLES20.glTexImage2D(
                                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, atlasBuf
                            )
                            atlasRenderer.rgbaTextureWidth = width
                            atlasRenderer.rgbaTextureHeight = height
                        }
                    }
                }
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, quadCount * 6)
            } else {
                // One alpha texture per atlas page, drawn with that page's quads
                GLES20.glUniform1f(atlasRenderer.rgbaModeLocation, 0.0f)
                // Quads are stored page after page. With page counts 3, 0 and 5, page 2 starts at
                // quad 3 (vertex 18) and draws 30 vertices.
                var firstQuad = 0
                for (page in pageHeights.indices) {
                    val pageQuads = frame.pageQuadCounts[page]
                    if (pageQuads > 0) {
                        atlasRenderer.allocateTextures(page)
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, atlasRenderer.pageTextures[page])
                        if (!reuseBuffers) {
                            val width = frame.width
                            val height = pageHeights[page]
                            if (height > 0) {
                                val allocWidth = atlasRenderer.atlasWidth
                                if (width == allocWidth && height <= atlasRenderer.atlasHeight) {
                                    // Pages sit in atlasBuf at the full allocated page size, one
                                    // byte per pixel. Width 1024 with atlasHeight 512 puts page 2
                                    // at offset 1,048,576.
                                    val offset = page * width * atlasRenderer.atlasHeight
                                    atlasBuf.clear()
                                    atlasBuf.limit(width * height + offset)
                                    atlasBuf.position(offset)
                                    GLES20.glTexSubImage2D(
                                        GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                                        GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, atlasBuf
                                    )
                                } else {
                                    // A page that does not fit the allocation is not uploaded, but
                                    // its quads are still drawn with whatever the texture holds.
                                    Log.w(
                                        "AssAtlasRenderer",
                                        "page upload ${width}x$height outside allocation " +
                                            "${allocWidth}x${atlasRenderer.atlasHeight}"
                                    )
                                }
                            }
                        }
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, firstQuad * 6, pageQuads * 6)
                    }
                    firstQuad += pageQuads
                }
            }
        }
        // Recorded before the staleness check, so a dropped request that is drawn again later
        // skips its uploads.
        lastRequest = pending
        lastRequestSeq = request.seq
        val renderedNs = System.nanoTime()
        val presentNs = request.presentNs
        val hasPresent = presentNs != PRESENT_TIME_NONE
        val changed = request.seq != lastPresentedSeq
        if (hasPresent) {
            // Track the median interval between present times
            val previousVsync = lastVsyncNs
            lastVsyncNs = presentNs
            if (previousVsync != PRESENT_TIME_NONE) {
                val interval = presentNs - previousVsync
                // A non-positive gap, or one over 250 ms, clears the history so the median starts
                // again.
                if (interval > 0L && interval <= 250_000_000L) {
                    intervals[intervalIndex] = interval
                    intervalIndex = (intervalIndex + 1) % intervals.size
                    if (intervalCount < intervals.size) {
                        intervalCount++
                    }
                    // Median of at least four samples; with an even count it takes the upper
                    // middle, so 16, 16, 17 and 33 ms give 17 ms.
                    if (intervalCount >= 4) {
                        val sorted = intervals.copyOf(intervalCount).also { it.sort() }
                        refreshIntervalNs = sorted[intervalCount / 2]
                        lateThresholdNs = (refreshIntervalNs / 2).coerceIn(6_000_000, 18_000_000)
                    }
                } else {
                    intervalCount = 0
                    intervalIndex = 0
                }
            }
        }

        val sleepNs =
            if (hasPresent) {
                val beforeSleepNs = System.nanoTime()

                // parkNanos may return early, so the wait repeats until under 0.2 ms remain or the
                // thread is interrupted. With the present time 20 ms away and an 8 ms threshold,
                // it waits about 12 ms.
                val targetNs = presentNs - lateThresholdNs
                var sleepFor = targetNs - beforeSleepNs
                while (sleepFor > 200_000L && !Thread.currentThread().isInterrupted) {
                    LockSupport.parkNanos(sleepFor)
                    sleepFor = targetNs - System.nanoTime()
                }
                (System.nanoTime() - beforeSleepNs).coerceAtLeast(0L)
            } else {
                0L
            }

        // Read after the wait so that a newer frame or generation arriving meanwhile is caught.
        val latest = latestReadySeq()
        val generation = stateGeneration()
        if (generation != lastGeneration) {
            lastGeneration = generation
            minLeadChangedMs = Long.MAX_VALUE
        }
        // A newer ready seq drops only frames without a present time; timed frames are still
        // swapped.
        val staleAgainstCandidate = !hasPresent && request.requestSeq < latest
        // A dropped frame is drawn but never swapped, and lastPresentedSeq stays unchanged.
        if (request.generation != generation || staleAgainstCandidate) {
            if (request.generation != generation) {
                staleCount++
            }
            if (staleAgainstCandidate) {
                supersededCount++
            }
            sleepMs = sleepNs / 1_000_000L
            return
        }
        val callback = onPresented
        if (hasPresent) {
            callback?.invoke(presentNs)
            // Sets the timestamp for the next swap, so it must come before eglSwapBuffers.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentNs)
        }

        var traceId = -1L
        if (hasPresent && timestampsEnabled) {
            try {
                traceId = AssFrameTimestamps.nativeGetNextFrameId()
            } catch (e: Throwable) {
                timestampsEnabled = false
            }
        }
        EGL14.eglSwapBuffers(eglDisplay, eglSurface)
        val swappedNs = System.nanoTime()
        if (traceId >= 0L) {
            if (pendingCount == 16) {
                // Ring full: drop the oldest id so the new one can be registered
                readIndex = (readIndex + 1) % 16
                pendingCount--
                presentDroppedCount++
            }
            val slot = (readIndex + pendingCount) % 16
            frameIds[slot] = traceId
            frameTargetNs[slot] = presentNs
            pendingCount++
        }
        if (hasPresent) {
            swapCount++

            val headroomNs = presentNs - renderStartNs

            val leadNs = presentNs - swappedNs

            val lateNs = -leadNs
            headroomMs = headroomNs / 1_000_000L
            leadMs = leadNs / 1_000_000L
            this.sleepMs = sleepNs / 1_000_000L
            if (lateNs > 4_000_000L) {
                lateSwapCount++
                val lateMs = lateNs / 1_000_000L
                if (lateMs > maxLateMs) {
                    maxLateMs = lateMs
                }
            }
            val newFrame = changed
            if (newFrame && leadMs < minLeadChangedMs) {
                minLeadChangedMs = leadMs
            }
            if (swapCount % 120L == 0L) {
                val minLead = if (minLeadChangedMs == Long.MAX_VALUE) "n/a" else minLeadChangedMs
                Log.i(
                    "AssSurfaceGlThread",
                    "[ASS-sync] swaps=$swapCount late=$lateSwapCount maxLateMs=$maxLateMs " +
                        "minLeadChangedMs=$minLead present=$presentStatus presentErrMs=$presentErrMs " +
                        "worstPresentMs=$worstPresentMs presentHist=${presentHistogram.joinToString()} " +
                        "measured=$measuredCount presentInvalid=$presentInvalidCount " +
                        "presentDropped=$presentDroppedCount " +
                        "src=${request.srcTimeUs / 1000L}ms pts=${request.ptsUs / 1000L}ms " +
                        "phaseLeadMs=${0L / 1000L} sleepMs=$sleepMs " +
                        "headroomMs=$headroomMs leadMs=$leadMs req=${request.requestSeq} seq=${request.seq} " +
                        "superseded=$supersededCount stale=$staleCount changed=$changed reused=$reuseBuffers",
                )
            }
        }

        lastPresentedSeq = request.seq
    }

    /**
     * Must run on this thread, since the context is made current here and every later GL call
     * depends on it. The atlas size comes from GL_MAX_TEXTURE_SIZE, and page 0 is allocated up
     * front.
     */
    fun initEgl() {
        try {
            eglDisplay = GlUtil.getDefaultEglDisplay()
            eglContext = GlUtil.createEglContext(eglDisplay)
            eglSurface = GlUtil.createEglSurface(eglDisplay, surface, 3, false)
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
            atlasRenderer.initGl()
            val maxSize = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            val (atlasW, atlasH) = resolveAtlasDims(maxSize[0])
            atlasRenderer.atlasWidth = atlasW
            atlasRenderer.atlasHeight = atlasH
            atlasRenderer.pageCount = 0
            atlasRenderer.allocateTextures(0)
            updateViewport(viewWidth, viewHeight)
            initFrameTimestamps()
        } catch (e: GlUtil.GlException) {
            Log.e("AssSurfaceGlThread", "Failed to initialize EGL", e)
        }
    }

    /**
     * Resets the id ring and picks a timing mode. Codes 0, 1 and 2 enable timestamps, negative
     * codes leave them off, and below Android O the native library is not called.
     */
    fun initFrameTimestamps() {
        readIndex = 0
        pendingCount = 0
        val code = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            INIT_UNAVAILABLE
        } else {
            try {
                AssFrameTimestamps.nativeInit()
            } catch (t: Throwable) {
                Log.w("AssSurfaceGlThread", "frame-timestamp init failed; present timing disabled", t)
                INIT_NO_FN
            }
        }
        timestampsEnabled = code >= 0
        presentStatus = when (code) {
            0 -> "present"
            1 -> "comp-start"
            2 -> "comp-latch"
            INIT_UNAVAILABLE -> "off:unsupported"
            INIT_NO_SURFACE -> "off:no-surface"
            INIT_NO_FN -> "off:no-proc"
            INIT_ENABLE_FAILED -> "off:enable-failed"
            INIT_NO_EXTENSION -> "off:no-ext"
            else -> "off:$code"
        }
    }

    /**
     * The handles are reset in finally even if destroying fails, so later renderFrame and
     * releaseEgl calls do nothing.
     */
    fun releaseEgl() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            try {
                atlasRenderer.release()
                GlUtil.destroyEglSurface(eglDisplay, eglSurface)
                GlUtil.destroyEglContext(eglDisplay, eglContext)
            } catch (e: GlUtil.GlException) {
                Log.e("AssSurfaceGlThread", "Failed to release EGL", e)
            } finally {
                eglDisplay = EGL14.EGL_NO_DISPLAY
                eglContext = EGL14.EGL_NO_CONTEXT
                eglSurface = EGL14.EGL_NO_SURFACE
            }
        }
    }

    fun updateViewport(width: Int, height: Int) {
        Size(width, height)
        // lorrano renders at the size scaled by scale, while the viewport covers the whole surface.
        // For example, scale 0.5 on 1920 × 1080 gives a 960 × 540 frame.
        val renderWidth = if (scale == 1f) width else Math.round(width * scale)
        val renderHeight = if (scale == 1f) height else Math.round(height * scale)
        // assRender, when present, gets the scaled size, and the uniform gets the same size, while
        // the viewport spans the full surface.
        atlasRenderer.assHandler.assRender?.setFrameSize(renderWidth, renderHeight)
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUniform2f(atlasRenderer.surfaceSizeLocation, renderWidth.toFloat(), renderHeight.toFloat())
        // Once EGL is up, a cleared frame is shown right away; this call needs the context current
        // on this thread.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            GlUtil.clearFocusedBuffers()
            EGL14.eglSwapBuffers(eglDisplay, eglSurface)
        }
    }

    override fun start() {
        super.start()
        handler = Handler(looper, androidx.media3.exoplayer.source.b_2(this, 2))
        handler?.sendEmptyMessage(1)
    }

    companion object {
        /**
         * Long.MIN_VALUE + 1 marks a request without a present time, matching RenderRequest's
         * default presentNs; -2 is the native result for a present time not yet known.
         */
        private const val PRESENT_TIME_NONE = -9223372036854775807L
        private const val PRESENT_PENDING = -2L
        private const val INIT_ENABLE_FAILED = -5
        private const val INIT_UNAVAILABLE = -4
        private const val INIT_NO_FN = -3
        private const val INIT_NO_EXTENSION = -2
        private const val INIT_NO_SURFACE = -1
    }
}
