// Only a frame for functions of PlayerSessionState.kt moved aside unchanged: they need classes and members that are
// not in the build (see leftout.txt).
package app.player

import app.sync.AddonPlaybackCoroutine
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * Cancels any running addon job first; a new one starts only when the guard does not block and the
 * timeline is not live, with the content id and params read before launch.
 */
fun PlayerViewModel.restartPlaybackJob() {
    addonJob?.cancel()
    if (!PlaybackGuard.isBlocked(this) && !timeline.value.live) {
        val id = currentContentId
        val params = addonParams
        addonJob = scope.launch {
            AddonPlaybackCoroutine(this@restartPlaybackJob, id, params)
        }
    }
}

fun PlayerViewModel.loadChapters(view: MediaPlayback) {
    val id = currentContentId
    // Skips the reload when chapters already came for this content id; an empty chapter list still
    // reloads.
    if (lastChapterContentId == id && state.value.chapters.isNotEmpty()) return
    val ps = view.isLoaded
    val source = if (!ps) emptyList<Chapter>()
    else run {
        // A failing or null count reads as 0, giving no chapters.
        val chapterCount = runCatching { view.mpv.getPropertyInt("chapter-list/count") ?: 0 }.getOrDefault(0)
        if (chapterCount <= 0) emptyList<Chapter>()
        else {
            val value = mutableListOf<Chapter>()
            for (i in 0 until chapterCount) {
                val chapterTimeSeconds = view.mpv.getPropertyDouble("chapter-list/$i/time")
                val chapter = if (chapterTimeSeconds == null) null
                else {
                    // Seconds become rounded milliseconds, so 12.3456 s gives 12346 ms; entries
                    // without a time are dropped.
                    val num = (chapterTimeSeconds * 1000.0).roundToLong()
                    val title = view.mpv.getPropertyString("chapter-list/$i/title")
                    Chapter(timeMs = num, title = title?.trim()?.takeIf { it.isNotBlank() })
                }
                if (chapter != null) value.add(chapter)
            }
            value
        }
    }
    val filteredChapters = ChapterListFilter.filter(source)
    // An empty filtered list leaves the state and lastChapterContentId unchanged, so a later call
    // tries again.
    if (filteredChapters.isEmpty()) return
    lastChapterContentId = currentContentId
    var ps2: PlayerUiState
    // Retries until no other update landed between the read and the write, keeping the other
    // fields changed meanwhile.
    do {
        ps2 = state.value
    } while (!state.compareAndSet(ps2, ps2.copy(chapters = filteredChapters)))
    chapters = filteredChapters
    segmentsDuration = 0
    if (segmentsReady) rebuildSegments()
}
