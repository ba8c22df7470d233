package app.player

/**
 * A chapter of the playing item: where it starts, in milliseconds, and its title when the file
 * names one (read from the file's chapter list or from mpv's).
 */
data class Chapter(val timeMs: Long, val title: String?) {
    /** The start under the name the chapter list item (CueProgressItem) reads. */
    @JvmField val startMs: Long = timeMs
}
