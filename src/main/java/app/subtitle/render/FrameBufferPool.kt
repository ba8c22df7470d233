/*
 * Builds a GL surface renderer and a slot allocator and lets them share this pool's state through
 * lambdas and method references instead of direct references to each other. The renderer asks for
 * atlas dimensions, which are computed only once; the allocator waits on a latch until that has
 * happened. Both read the same render generation value to tell when the current render has
 * changed.
 */
package app.subtitle.render

import android.view.Surface
import app.player2.AssHandler
import io.sentry.android.core.internal.threaddump.b_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

class FrameBufferPool(surface: Surface, maxTextureSize: Int, viewHeight: Int, assHandler: AssHandler, doubleBuffered: Boolean, frameRate: Float) {

    val assHandler: AssHandler
    val maxTextureSize: Int
    var threadDump: b_2? = null
    val bufferCount: Int

    @Volatile
    var atlasWidth = 0
    @Volatile
    var atlasHeight = 0
    val dimsResolved = AtomicBoolean(false)
    val dimsLatch = CountDownLatch(1)
    @Volatile
    var activeIndex = -1
    val slotsRef = AtomicReference<Any?>(null)

    val lastGeneration = AtomicLong(0L)
    val frameRenderer: AssSurfaceGlThread
    val slotAllocator: AssLorranoThread

    init {
        this.assHandler = assHandler
        this.maxTextureSize = maxTextureSize
        // A frame rate below 1, including zero or a negative value, falls back to 60, so 60 fps
        // gives a frame duration of 16666666 ns after truncation.
        val fps = if (frameRate >= 1.0f) frameRate else 60.0f
        val frameDurationNs = (1e9 / fps).toLong()
        bufferCount = if (doubleBuffered) 2 else 3

        // The renderer reads the slots and the active index through lambdas, so it always sees
        // their current values rather than copies taken at construction.
        val renderer = AssSurfaceGlThread(
            surface, maxTextureSize, viewHeight, assHandler, frameDurationNs,
            { slotsRef.get() },
            { activeIndex },
            ::rendererStateGeneration,
            ::resolveAtlasDims
        )
        frameRenderer = renderer
        slotAllocator = AssLorranoThread(
            assHandler,
            ::acquireSlots,
            bufferCount >= 3,
            { dimsLatch.await() },
            ::rendererStateGeneration,
            { threadDump }
        )
    }

// ── Atlas dimensions (resolved once) ──

    fun resolveAtlasDims(maxWidth: Int): Pair<Int, Int> {
        // Only the first caller computes the dimensions, and its maxWidth decides them; later
        // calls return the stored pair.
        if (dimsResolved.compareAndSet(false, true)) {
            val width = maxWidth
            // The cell budget is divided by the chosen atlas width, for example 16777216 / 4096 =
            // 4096. With maxTextureSize 8192 and maxWidth 3000, logCap is 3000, which is below
            // 4096, so the atlas becomes 2048x4096.
            val logCap = min(
                Math.floorDiv(
                    MAX_REPRESENTABLE_CELL_COUNT,
                    if (maxTextureSize > WIDE_WIDTH) MAX_TEXTURE_DIMENSION else WIDE_WIDTH
                ),
                maxWidth
            )
            if (logCap < MIN_ATLAS_HEIGHT) {
                atlasWidth = WIDE_WIDTH
                atlasHeight = MIN_ATLAS_HEIGHT
            } else {
                atlasWidth = if (maxTextureSize > WIDE_WIDTH) MAX_TEXTURE_DIMENSION else WIDE_WIDTH
                atlasHeight = min(width, logCap)
            }
            // This releases the allocator, which blocks in dimsLatch.await() until the dimensions
            // exist.
            dimsLatch.countDown()
        }
        return atlasWidth to atlasHeight
    }

// ── Slot management ──

    private fun acquireSlots(): AtlasSlots? {
        return slotsRef.get() as AtlasSlots?
    }

    // Identity of the current render in the high 32 bits, its counter in the low 32 bits; -1 without a render.
    fun rendererStateGeneration(): Long {
        val render = assHandler.render ?: return -1L
        // The mask stops a negative counter from sign-extending into the identity bits.
        return (System.identityHashCode(render).toLong() shl 32) or (render.renderedOnce.get().toLong() and 0xFFFFFFFFL)
    }

    companion object {
        private const val MIN_ATLAS_HEIGHT = 4096
        private const val WIDE_WIDTH = 2048
        private const val MAX_REPRESENTABLE_CELL_COUNT = 16777216
        private const val MAX_TEXTURE_DIMENSION = 4096
    }
}
