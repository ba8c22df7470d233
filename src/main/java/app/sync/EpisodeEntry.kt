package app.sync

/** An episode entry as EpisodeIndexPredicate matches it: by its id. */
data class EpisodeEntry(val id: Int)
