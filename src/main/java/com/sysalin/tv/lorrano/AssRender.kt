/*
 * Wraps a native subtitle renderer handle created from a pointer at construction and guarded by a
 * lock shared with the caller. Each public method takes that lock, then checks the released flag
 * and a nonzero handle, so calls after release do nothing or return null. Rendering reads the
 * attached track, asks native code to fill the caller's atlas and vertex buffers, and turns the
 * returned int array into an AssFrame. The size and margin setters increment a shared counter
 * before waiting on the lock.
 */
package com.sysalin.tv.lorrano

import android.graphics.Bitmap
import lorrano.AssFrame
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmStatic

class AssRender(ptr: Long, lock: ReentrantLock) {
    private val lock: ReentrantLock

    /**
     * Volatile, but written only under the lock; once true, every method returns early.
     */
    @Volatile
    private var released = false
    private var renderHandle: Long
    @JvmField
    var track: AssTrack? = null
    /**
     * Output array that the native atlas call fills; its slot layout is decoded after the call.
     */
    private val atlasInfo = IntArray(16)
    /**
     * Counts setter calls; each setter increments it before acquiring the lock, so another thread
     * can see a pending change while a render still holds the lock.
     */
    val pendingUpdates = AtomicInteger(0)

    init {
        this.lock = lock
        renderHandle = nativeAssRenderInit(ptr)
    }

    fun hasTrack(): Boolean {
        lock.withLock {
            return track != null
        }
    }

    /**
     * The released flag makes repeat calls, including the one from finalize, return without
     * deinitializing twice, and zeroing the handle keeps the other methods from passing it to
     * native code.
     */
    fun release() {
        lock.withLock {
            if (released) return
            released = true
            track = null
            val h = renderHandle
            if (h != 0L) {
                nativeAssRenderDeinit(h)
                renderHandle = 0L
            }
        }
    }

    fun renderFrameAtlas(
        timeMs: Long,
        atlasBuffer: ByteBuffer,
        atlasWidth: Int,
        atlasHeight: Int,
        vertexBuffer: ByteBuffer,
    ): AssFrame? {
        val startNanos = System.nanoTime()
        lock.withLock {
            val waitMs = (System.nanoTime() - startNanos) / 1_000_000
            if (released) return null
            val h = renderHandle
            if (h == 0L) return null

            val t = track
            if (t == null) {
                return null
            }
            // A track that is released or has no native handle is treated as nothing to draw.
            if (t.released || t.trackHandle == 0L) return null
            t.ensureRenderTrack()

            val hasChanges = nativeAssRenderFrameAtlas(
                h, t.trackHandle, timeMs,
                atlasBuffer, atlasWidth, atlasHeight, vertexBuffer, atlasInfo,
            )
            // Zero from the native call means no changes, which is reported as null just like the
            // missing-handle cases.
            if (hasChanges == 0) return null

            // Slot 6 is the entry count; slots 7–10 and 11–14 each hold up to four values for the
            // two arrays, and slot 15 supplies the last argument. For example, a count of 2 copies
            // slots 7 and 8 into one array and slots 11 and 12 into the other.
            val count = atlasInfo[6]
            return AssFrame(
                atlasInfo[0],
                IntArray(count) { atlasInfo[7 + it] },
                IntArray(count) { atlasInfo[11 + it] },
                atlasInfo[1],
                atlasInfo[2],
                atlasInfo[3],
                atlasInfo[4],
                atlasInfo[5] != 0,
                atlasInfo[15],
            )
        }
    }

    fun setFrameSize(width: Int, height: Int) {
        pendingUpdates.incrementAndGet()
        lock.withLock {
            if (released) return
            val h = renderHandle
            if (h != 0L) nativeAssRenderSetFrameSize(h, width, height)
        }
    }

    fun setMargins(top: Int, bottom: Int, left: Int, right: Int) {
        pendingUpdates.incrementAndGet()
        lock.withLock {
            if (released) return
            val h = renderHandle
            if (h != 0L) nativeAssRenderSetMargins(h, top, bottom, left, right)
        }
    }

    fun disableMargins() {
        pendingUpdates.incrementAndGet()
        lock.withLock {
            if (released) return
            val h = renderHandle
            if (h != 0L) nativeAssRenderSetUseMargins(h, false)
        }
    }

    /**
     * Fallback that frees an unreleased handle when the object is collected; release tolerates
     * being called again.
     */
    @Throws(Throwable::class)
    protected fun finalize() {
        release()
    }

    companion object {
        @JvmStatic
        external fun nativeAssRenderInit(ptr: Long): Long
        @JvmStatic
        external fun nativeAssRenderDeinit(renderHandle: Long)
        @JvmStatic
        external fun nativeAssRenderSetFrameSize(renderHandle: Long, width: Int, height: Int)
        @JvmStatic
        external fun nativeAssRenderSetStorageSize(renderHandle: Long, width: Int, height: Int)
        @JvmStatic
        external fun nativeAssRenderSetMargins(renderHandle: Long, top: Int, bottom: Int, left: Int, right: Int)
        @JvmStatic
        external fun nativeAssRenderSetUseMargins(renderHandle: Long, use: Boolean)
        @JvmStatic
        external fun nativeAssRenderSetFontScale(renderHandle: Long, fontScale: Float)
        @JvmStatic
        external fun nativeAssRenderSetCacheLimit(renderHandle: Long, glyphMax: Int, bitmapMaxSize: Int)
        @JvmStatic
        external fun nativeAssRenderFrameAtlas(
            renderHandle: Long,
            trackHandle: Long,
            timeMs: Long,
            atlasBuffer: ByteBuffer,
            atlasWidth: Int,
            atlasHeight: Int,
            vertexBuffer: ByteBuffer,
            atlasInfo: IntArray,
        ): Int
        @JvmStatic
        external fun nativeAssRenderFrameBitmap(
            renderHandle: Long,
            trackHandle: Long,
            timeMs: Long,
            bmp: Bitmap,
            startCol: Int,
            startRow: Int,
        ): Int
    }
}
