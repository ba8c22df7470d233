/*
 * Starts playback once, on its own, when the details screen is ready. It is a suspend function
 * that takes a coroutine scope, so it suits an effect block. Guard checks return early until
 * autoplay is enabled, the trailer URL exists (in trailer mode) and the resolver has loaded. It
 * then marks the launch as done and calls one of four callbacks, chosen by series mode and by
 * whether a video is given.
 */
package app.ui.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.CoroutineScope
import stream.badge.PlaybackAvailability

class StartPlaybackSuspendLambda(
    private val isAutoPlay: Boolean,
    private val isLaunchedState: MutableState<Boolean>,
    private val isTrailerMode: Boolean,
    private val streamResolver: PlaybackAvailability,
    private val isLoadingState: MutableState<Boolean>,
    private val meta: Meta,
    private val video: Video?,
    private val context: Context,
    private val isPlaybackStartedState: MutableState<Boolean>,
    private val isSeriesMode: Boolean,
    private val onVideoSelected: (Video) -> Unit,
    private val onVideoDirectStart: (Video) -> Unit,
    private val onMetaIdPlayed: (String) -> Unit,
    private val onMetaIdFallback: (String) -> Unit,
    private val isErrorState: State<DetailUiState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isAutoPlay) return
        // This flag makes the routine run only once: re-running the effect after a launch does
        // nothing.
        if (isLaunchedState.value) return
        if (isTrailerMode && isErrorState.value.trailerUrl == null) return
        if (!streamResolver.isLoaded) return

        // The flag is set before the skip and availability checks, so a skipped or unavailable
        // attempt is not retried either.
        isLaunchedState.value = true

        if (isErrorState.value.skipAutoPlay) {
            isLoadingState.value = true
            return
        }

        val stream = video
        // With no video, the content id is used as the video id as well, so a movie is checked by
        // its own id.
        if (!streamResolver.isAvailable(
                meta.apiType,
                stream?.id ?: meta.id,
                meta.id,
                stream
            )
        ) {
            isLoadingState.value = true
            Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
            return
        }

        isPlaybackStartedState.value = true

        // There are four routes. With a video, series mode calls `onVideoSelected` and otherwise
        // `onVideoDirectStart`. Without a video, `meta.id` goes to `onMetaIdPlayed` or to
        // `onMetaIdFallback`.
        if (stream != null) {
            if (isSeriesMode) onVideoSelected(stream) else onVideoDirectStart(stream)
        } else {
            if (isSeriesMode) onMetaIdPlayed(meta.id) else onMetaIdFallback(meta.id)
        }
    }
}
