/*
 * Asks the view model's stream preparer to prepare the streams currently held in its UI state for
 * its season and episode, passing the player settings and installed addon ids.
 */
package app.catalog.prefetch

import app.player.SwitchLambda4
import com.sysalin.tv.data.local.PlayerSettings

class StreamSourcesUpdater(
    private val viewModel: ContentDownloader,
    private val localStore: PlayerSettings,
    private val ids: List<Any?>,
) {
    /**
     * Streams are read from the current state value at call time, and toSet collapses any
     * duplicate ids.
     */
    suspend operator fun invoke() {
        viewModel.streamPreparer.prepare(
            streams = viewModel.uiState.value.allStreams,
            season = viewModel.season,
            episode = viewModel.episode,
            settings = localStore,
            installedAddonIds = ids.toSet(),
            requeryCastStreams = SwitchLambda4(viewModel, 10),
        )
    }

    /** [invoke] under the name the stream results' collector (StreamStateCollector) runs it by. */
    suspend fun run() = invoke()
}
