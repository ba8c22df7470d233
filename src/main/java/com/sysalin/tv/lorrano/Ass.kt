/*
 * Creates one native libass instance as the object is built and frees it at most once through
 * release, called directly or by the finalizer; the companion's init loads the asskt library
 * before the first native call can run.
 */
package com.sysalin.tv.lorrano

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmStatic

/**
 * The native libass library instance. Its tracks and renderers share [lock], and no native call
 * on [nativeHandle] happens after release.
 */
class Ass {
    @JvmField
    val lock = ReentrantLock()

    @Volatile
    @JvmField
    var released = false

    @JvmField
    var nativeHandle: Long = nativeAssInit()

    fun release() {
        lock.withLock {
            // Checking released under the lock turns a second release, such as the finalizer's
            // after an explicit one, into a no-op.
            if (released) return
            released = true
            val h = nativeHandle
            if (h != 0L) {
                nativeAssDeinit(h)
                nativeHandle = 0L
            }
        }
    }

    @Throws(Throwable::class)
    protected fun finalize() {
        release()
    }

    companion object {
        init {
            System.loadLibrary("asskt")
        }

        @JvmStatic
        external fun nativeAssInit(): Long
        @JvmStatic
        external fun nativeAssDeinit(handle: Long)
        @JvmStatic
        external fun nativeAssClearFonts(handle: Long)
    }
}
