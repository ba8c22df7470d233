// Stand-in for g1.b1, the minified MonotonicFrameClockKt: the frame clock of a coroutine context.
package g1

import kotlin.coroutines.CoroutineContext

object b1 {
    class FrameClock {
        /** withFrameNanos */
        suspend fun <R> j(onFrame: (Long) -> R): R = androidx.compose.runtime.withFrameNanos(onFrame)
    }

    @JvmStatic
    fun a(context: CoroutineContext): FrameClock = FrameClock()
}
