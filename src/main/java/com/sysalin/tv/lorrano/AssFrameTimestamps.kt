/*
 * Exposes three native functions as static methods; the object's initializer loads the native
 * library on first access, before any call.
 */
package com.sysalin.tv.lorrano

import kotlin.jvm.JvmStatic

object AssFrameTimestamps {
    @JvmStatic
    external fun nativeGetDisplayPresentTime(frameId: Long): Long
    @JvmStatic
    external fun nativeGetNextFrameId(): Long
    @JvmStatic
    external fun nativeInit(): Int

    init {
        System.loadLibrary("asskt")
    }
}
