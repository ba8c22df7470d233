package com.sysalin.tv.lorrano

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmStatic

/**
 * A native libass track: subtitle samples are fed in through [processData]. Every native call on
 * [trackHandle] happens under the shared lock, and none after release.
 */
class AssTrack(ptr: Long, private val lock: ReentrantLock) {
    @Volatile
    @JvmField
    var released = false

    @JvmField
    var trackHandle: Long = ptr

    /** Set once the track has been prepared for rendering; cleared by new data. */
    private var renderReady = false

    fun processData(offset: Int, length: Int, data: ByteArray) {
        lock.withLock {
            if (released || trackHandle == 0L) return
            nativeAssTrackProcessData(trackHandle, data, offset, length)
            renderReady = false
        }
    }

    /** Caller holds the lock. */
    fun ensureRenderTrack() {
        if (renderReady || released || trackHandle == 0L) return
        nativeAssTrackPrepareRender(trackHandle)
        renderReady = true
    }

    fun release() {
        lock.withLock {
            if (released) return
            released = true
            val h = trackHandle
            if (h != 0L) {
                nativeAssTrackDeinit(h)
                trackHandle = 0L
            }
        }
    }

    @Throws(Throwable::class)
    protected fun finalize() {
        release()
    }

    companion object {
        @JvmStatic
        external fun nativeAssTrackProcessData(trackHandle: Long, data: ByteArray, offset: Int, length: Int)
        @JvmStatic
        external fun nativeAssTrackPrepareRender(trackHandle: Long)
        @JvmStatic
        external fun nativeAssTrackDeinit(trackHandle: Long)
    }
}
