package app.settings

/** Mutes the trailer that plays behind a focused poster. */
data class SetFocusedPosterBackdropTrailerMuted(val muted: Boolean) : AccountItem()
