package playback

import app.player.PlayStatusFetcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Polls the device player's play status every [pollIntervalMs] and keeps its last position and
 * duration. Once a video was seen playing, three polls in a row without one mean the player was
 * closed: the loop ends with where it stopped.
 */
class PlaybackWatchLoop(
    private val seenPlaying: Ref.BooleanRef,
    private val positionMs: Ref.LongRef,
    private val durationMs: Ref.LongRef,
    private val failureCount: Ref.IntRef,
    private val finished: Ref.BooleanRef,
    private val pollIntervalMs: Long,
) : suspend (CoroutineScope) -> ZidooPlaybackResult {
    override suspend fun invoke(scope: CoroutineScope): ZidooPlaybackResult {
        while (true) {
            val video = PlayStatusFetcher.fetchPlayStatus()
            if (video != null) {
                failureCount.element = 0
                val duration = video.getLong(0L, "duration")
                val position = video.getLong(-1L, "currentPosition")
                if (duration > 0L) {
                    durationMs.element = duration
                    seenPlaying.element = true
                }
                if (position >= 0L) positionMs.element = position
            } else if (seenPlaying.element && ++failureCount.element >= 3) {
                finished.element = true
                return ZidooPlaybackResult(positionMs.element, durationMs.element)
            }
            delay(pollIntervalMs)
        }
    }
}
