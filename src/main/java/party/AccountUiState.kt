package party

/** A party notice's playback action under the name PartyNotice gives it. */
typealias AccountUiState = PlaybackAction
