/*
 * Video pick callback: when predicate accepts the video it sets the selection flag, clears the
 * hidden flag, reports the season if any and has selectVideo load the video by id into the detail
 * states. onVideoPicked runs for every video, accepted or not.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.Video
import androidx.lifecycle.x_2
import g1.CounterState
import g1.MutableState

class VideoSelectionHandler(
    private val predicate: (Video) -> Boolean,
    private val onSeasonSelected: (Int) -> Unit,
    private val onVideoPicked: (Video) -> Unit,
    private val selectedFlag: MutableState<Boolean>,
    private val hiddenFlag: MutableState<Boolean>,
    private val lifecycleOwner: x_2,
    private val primaryState: MutableState<*>,
    private val progressState: CounterState,
    private val trailerState: MutableState<*>,
    private val castState: MutableState<*>,
    private val similarState: MutableState<*>,
    private val reviewState: MutableState<*>,
    private val episodeState: MutableState<*>,
    private val errorState: MutableState<*>,
) : (Video) -> Unit {

    override fun invoke(video: Video) {
        if (predicate(video)) {
            selectedFlag.value = true
            hiddenFlag.value = false
            // A null season skips the season callback.
            video.season?.let { onSeasonSelected(it) }
            HomeScreenComposables.selectVideo(
                lifecycleOwner,
                primaryState,
                progressState,
                trailerState,
                castState,
                similarState,
                reviewState,
                episodeState,
                errorState,
                video.id,
                true,
            )
        }
        // Runs after the selection updates, so for accepted videos both flags are already set when
        // it is called.
        onVideoPicked(video)
    }
}
