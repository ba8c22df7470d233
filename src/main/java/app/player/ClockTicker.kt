/*
 * Publishes the wall-clock time into a Compose state, aligned to minute boundaries when mode is 0
 * and to second boundaries otherwise, looping until its coroutine is cancelled.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ClockTicker(
    private val mode: Int,
    private val timeHolder: MutableState<Long>
) {
    suspend fun tick() {
        if (mode == 0) {
            while (true) {
                val current = System.currentTimeMillis()
                timeHolder.value = current
                // If current % 60000 is 5400, it waits 54600 ms; the floor avoids near-zero
                // delays.
                val nextMinute = 60000L - (current % 60000L)
                delay(nextMinute.coerceAtLeast(1000L))
            }
        } else {
            while (true) {
                val current = System.currentTimeMillis()
                val compactPaddingDp = PlayerOverlayKt.compactPaddingDp
                timeHolder.value = current
                val nextSecond = 1000L - (current % 1000L)
                delay(nextSecond.coerceAtLeast(250L))
            }
        }
    }
}
