package app.player

/** The plain text of the current subtitle's lines, kept for search and sync. */
class SubtitleTextTracker {
    var lines: List<String> = emptyList()
        private set

    fun update(texts: List<String>) {
        lines = texts
    }
}
