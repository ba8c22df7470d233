package app.player

/** One choice of the subtitle selection overlay under the name its focus and semantics handlers use: SubtitleOption. */
typealias SubtitleOptionItem = SubtitleOption
