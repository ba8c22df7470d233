// Only a frame for variant 0 (writeStreams) of app.player.NextUpCacheWriter (NextUpCacheWriter.kt) moved aside unchanged:
// it needs StreamLoadTask, PlaybackStarter.onStreamsLoaded and PlayerViewModel.streams, which no file of src or stubs
// defines; the class lines around it are only a frame.
package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class NextUpCacheWriterPending(
    private val owner: PlayerViewModel?,
    private val requestKey: String?,
    private val label: Int,
    private val payload: String?,
    private val firstParam: Int?,
    private val secondParam: Int?,
) {
    suspend fun writeStreams() {
        val owner = owner!!
        // Gives up after 15 seconds. A timeout or null result becomes an empty list, so
        // onStreamsLoaded always runs.
        val streams = withTimeoutOrNull(
            15_000L,
            StreamLoadTask(
                owner,
                requestKey,
                label,
                payload,
                firstParam,
                secondParam,
                null,
                0,
            ) as suspend CoroutineScope.() -> List<Any?>?,
        ) ?: emptyList()
        owner.streams = streams
        PlaybackStarter.onStreamsLoaded(owner)
    }

}
