package app.player

import kotlinx.coroutines.flow.update

/**
 * How a subtitle track of the video is remembered so it can be found again in another list of the same stream,
 * and how a failed stream gives way to another.
 */
object ErrorHandler {
    /**
     * The track by language, name and id, with its position in [state]'s list and among the
     * tracks of its language as hints, and whether it is forced.
     */
    fun subtitlePreferenceFor(
        viewModel: PlayerViewModel,
        state: PlayerUiState,
        language: String?,
        name: String,
        trackId: String?,
        isForced: Boolean,
        track: TrackInfo,
    ): RememberedTrackSelection {
        val sameLanguage = state.subtitleTracks.filterIsInstance<TrackInfo>().filter { it.language == language }
        val languageIndex = sameLanguage.indexOfFirst { it.index == track.index }.takeIf { it >= 0 }
        viewModel.logTrackDebug("subtitle-preference", "lang=$language name=$name id=$trackId index=${track.index} languageIndex=$languageIndex")
        return RememberedTrackSelection(language, name, trackId, track.index, languageIndex, isForced)
    }

    /**
     * A stream that failed is replaced, once a session, by the first of the title's other streams
     * from another addon, where [fallbackEnabled]; false where none is left to try.
     */
    fun tryAutoFallback(viewModel: PlayerViewModel, message: String, fallbackEnabled: Boolean): Boolean {
        if (!fallbackEnabled || viewModel.hasFallbackAttempted) return false
        val state = viewModel._uiState.value
        val next = state.streams.firstOrNull { !it.url.isNullOrBlank() && it.url != viewModel.currentStreamUrl && it.addonName != state.addonName }
            ?: return false
        viewModel.hasFallbackAttempted = true
        viewModel.lastErrorMessage = message
        viewModel._uiState.update { it.copy(recoveryNotice = message) }
        viewModel.playStream(next, null, false)
        return true
    }
}
