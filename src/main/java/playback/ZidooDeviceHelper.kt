/*
 * Detects Zidoo hardware from build properties and runs a time-limited loop that watches playback.
 */
package playback

import android.os.Build
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object ZidooDeviceHelper {

    @JvmStatic
    fun isZidooDevice(): Boolean {
        // Null build fields become empty strings. Matching is a lowercase substring check, and the
        // model "z9x 8k" counts even without the brand word.
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val brand = Build.BRAND?.lowercase() ?: ""
        val model = Build.MODEL?.lowercase() ?: ""

        return manufacturer.contains("zidoo") ||
                brand.contains("zidoo") ||
                model.contains("zidoo") ||
                model.contains("z9x 8k")
    }

    suspend fun watchPlayback(initialDelayMs: Long, pollIntervalMs: Long): Any? {
        delay(initialDelayMs)
        // These Ref holders are mutable state shared with PlaybackWatchLoop, which starts after
        // the initial delay; withTimeoutOrNull returns null once 28,800,000 ms pass.
        val positionMs = Ref.LongRef()
        val durationMs = Ref.LongRef()
        val seenPlaying = Ref.BooleanRef()
        val finished = Ref.BooleanRef()
        val failureCount = Ref.IntRef()
        // Gives up after eight hours.
        return withTimeoutOrNull(
            28800000L,
            PlaybackWatchLoop(seenPlaying, positionMs, durationMs, failureCount, finished, pollIntervalMs),
        )
    }
}
