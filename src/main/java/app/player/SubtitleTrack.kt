package app.player

/**
 * A text track of the video under the name the subtitle menu's language handler (LanguageSelectHandler) uses: the
 * player's TrackInfo, as PlayerUiState.subtitleTracks lists it.
 */
typealias SubtitleTrack = TrackInfo
