package app.player

/**
 * The chapter list as the player shows it, from either source (the file's chapters read by
 * ChapterFetcher, or mpv's chapter list): chapters with a negative start are dropped, the rest
 * ordered by start, and of chapters sharing a start only the first is kept.
 */
object ChapterListFilter {
    @JvmStatic
    fun filter(chapters: List<Chapter>): List<Chapter> =
        chapters.filter { it.timeMs >= 0L }.sortedBy { it.timeMs }.distinctBy { it.timeMs }
}
