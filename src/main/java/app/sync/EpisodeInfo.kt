package app.sync

/** An episode's info as SeasonPropertyRef and SeasonPropertyReference read it: its season. */
data class EpisodeInfo(val season: Int)
