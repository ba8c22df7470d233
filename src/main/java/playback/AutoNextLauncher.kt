package playback

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Prepares the start position and the player input side by side, then launches
 * the external player on the main thread unless the launch was cancelled meanwhile.
 */
internal suspend fun PlayerController.launch(
    autoStart: Boolean,
    fromStart: Boolean,
    startPosition: Long,
    request: AutoNextRequest,
    url: String,
    title: String?,
    headers: Map<String, String>?,
    subtitles: List<SubtitleTrack>?,
    context: Context,
): Boolean = coroutineScope {
    // Both run concurrently. If either throws, the other is cancelled and the exception
    // propagates.
    val releaseDeferred = async { resolveStartPosition(fromStart, startPosition, request) }
    val warmupDeferred = async { warmUpStream(request) }

    val position = releaseDeferred.await()
    val warmedUrl = warmupDeferred.await()

    // Checked only after both finish, so a cancel during preparation still stops the launch.
    if (isPreparationCancelled(autoStart)) {
        Log.d("ExtAutoNext", "auto launch cancelled during player preparation")
        false
    } else {
        // Starting an activity needs the main thread; immediate skips a redispatch when already on
        // it.
        withContext(Dispatchers.Main.immediate) {
            launchPlayer(url, title, headers, position, fromStart, subtitles, warmedUrl, context)
        }
    }
}
