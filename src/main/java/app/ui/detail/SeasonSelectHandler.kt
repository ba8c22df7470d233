/*
 * Handles selection of a video: when canSelect accepts it, focus flags move to the season side and
 * the video's season number, if any, is passed to onSeasonSelect; onVideoSelect then runs for
 * every video, accepted or not.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.Video

class SeasonSelectHandler(
    val canSelect: (Video) -> Boolean,
    val onSeasonSelect: (Int) -> Unit,
    val onVideoSelect: (Video) -> Unit,
    val seasonFocusedState: MutableState<Boolean>,
    val episodeFocusedState: MutableState<Boolean>,
    val mode: Int,
) : Function1<Video, Unit> {
    override fun invoke(video: Video) {
        when (mode) {
            0 -> {
                if (canSelect(video)) {
                    seasonFocusedState.value = true
                    episodeFocusedState.value = false
                    // A video with a null season skips onSeasonSelect but still updates both focus
                    // flags.
                    video.season?.let { season -> onSeasonSelect(season) }
                }
                onVideoSelect(video)
            }
            else -> {
                if (canSelect(video)) {
                    seasonFocusedState.value = true
                    episodeFocusedState.value = false
                    video.season?.let { season -> onSeasonSelect(season) }
                }
                onVideoSelect(video)
            }
        }
    }
}
