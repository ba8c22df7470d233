package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Video
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay

/**
 * Scrolls the list to the video with [videoId], retries focusing its card
 * and calls [onDone] once the card took focus. Does nothing unless [limit]
 * is positive and [videoId] is not blank.
 */
class ScrollToVideo(
    private val limit: Int,
    private val videoId: String?,
    private val videos: List<Video>,
    private val onDone: () -> Unit,
    private val scroller: t3.c_2,
    private val listState: LazyListState,
    private val layout: EpisodeCardMetrics,
    private val itemsById: Map<String, FocusRequester>,
) {

    suspend fun invoke() {
        if (limit > 0 && !videoId.isNullOrBlank()) {
            if (videos.any { it.id == videoId }) {
                val idx = videos.indexOfFirst { it.id == videoId }
                if (idx >= 0) {
                    val vw = layout.viewportWidth
                    val itemWidth = layout.itemWidth
                    // Ends the card two thirds of the way across the viewport.
                    val target = (vw * 2f / 3f) - itemWidth
                    val offset = -scroller.I(target)
                    listState.j(idx, offset)
                }
                // onDone fires only after the card takes focus. If all 24 tries fail, the scroll
                // stays but onDone is never called.
                if (focusLoop(videoId)) {
                    delay(250)
                    onDone()
                }
                return
            }
            // videoId is not in the list.
            if (videos.isEmpty()) return
            delay(250)
            // A non-empty list that lacks the id still ends with onDone after 250 ms.
            if (videos.none { it.id == videoId }) onDone()
        }
    }

    /** Tries for up to 24 frames to focus the card of [id]; true once it took focus. */
    private suspend fun focusLoop(id: String): Boolean {
        repeat(24) {
            val req = itemsById[id]
            // A missing entry for the id just uses up one of the 24 tries.
            if (req != null && DetailScreenUtils.tryRequestFocus(1, req)) return true
            g1.b1.a(coroutineContext).j { }
        }
        return false
    }
}
