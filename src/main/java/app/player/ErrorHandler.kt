package app.player

/** How a subtitle track of the video is remembered so it can be found again in another list of the same stream. */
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
}
