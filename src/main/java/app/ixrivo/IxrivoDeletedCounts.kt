package app.ixrivo

/** The "deleted" counts of an Ixrivo history removal's answer; a missing or non-numeric count is 0. */
data class IxrivoDeletedCounts(val movies: Int, val shows: Int, val episodes: Int)
