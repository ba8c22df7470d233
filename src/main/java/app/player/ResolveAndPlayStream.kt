/*
 * Resolves a stream's playable URL inside a coroutine, then either starts playback or clears the
 * loading flag. Type 0 uses the general resolver; any other type uses the YouTube resolver and
 * also records a localized error on failure.
 */
package app.player

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ResolveAndPlayStream(
    private val viewModel: PlayerViewModel,
    private val stream: Stream,
    private val video: Video?,
    private val autoPlay: Boolean,
    private val type: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (type) {
            0 -> {
                val resolvedUrl = PlaybackUtils.resolveStreamSource(viewModel, stream)
                // pendingStream is cleared once resolution finishes, whether or not it succeeded,
                // so a failed attempt leaves no pending stream behind.
                viewModel.pendingStream = null
                if (resolvedUrl != null) {
                    StreamUtils.playStream(viewModel, resolvedUrl, video, autoPlay)
                } else {
                    viewModel.setPendingSeekMs.update {
                        it.copy(isLoading = false)
                    }
                }
            }
            else -> {
                val streamUrl = StreamUtils.resolveYoutubeStream(viewModel, stream)
                viewModel.pendingStream = null
                if (streamUrl != null) {
                    StreamUtils.playStream(viewModel, streamUrl, video, autoPlay)
                } else {
                    // Unlike type 0, a failed YouTube lookup sets an error message as well as
                    // ending the loading state.
                    viewModel.setPendingSeekMs.update {
                        it.copy(
                            isLoading = false,
                            error = viewModel.appContext.getString(R.string.youtube_resolution_failed),
                        )
                    }
                }
            }
        }
    }
}
