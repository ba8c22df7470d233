/*
 * Restores focus to a subtitle option after the list changes: when attempts is positive and the
 * requested language equals the selected one, it finds the requested id in options, scrolls
 * listState to that index and asks for focus on the matching FocusRequester from animationsById.
 * Each branch inside the attempts check ends in one onDone call; with attempts at zero or below
 * nothing runs and onDone is not called.
 */
package app.player

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import app.ui.detail.AddonRepository
import kotlinx.coroutines.CoroutineScope

/** Scrolls to and focuses the requested subtitle option when the languages match, then calls [onDone]. */
class SubtitleFocusRestorer(
    val attempts: Int,
    val requestLanguage: String?,
    val selectedLanguage: String,
    val requestId: String?,
    val onDone: () -> Unit,
    val options: List<SubtitleOption>,
    val listState: f0.i0_2,
    val animationsById: Map<String, FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (attempts > 0) {
            val language = requestLanguage
            if (language == null) {
                onDone()
                return
            }
            if (language != selectedLanguage) {
                Log.d("SubtitleFocus", "option_restore_drop reason=language_mismatch requestLanguage=$language selectedLanguage=$selectedLanguage target=$requestId")
                onDone()
            } else {
                val requestIdString = requestId
                if (requestIdString == null) {
                    onDone()
                } else {
                    if (!options.any { it.id == requestIdString }) {
                        onDone()
                    } else {
                        // Example: ids [a, b, c] with requestId b give index 1, so the list
                        // scrolls to 1 and b's requester gets focus.
                        val requestMatch = options.indexOfFirst { it.id == requestIdString }
                        if (requestMatch < 0) {
                            onDone()
                        } else {
                            // firstVisible is read before and after the scroll so the two logs
                            // show how the scroll moved it.
                            val scrollLayout = listState.e.b.h()
                            Log.d("SubtitleFocus", "option_restore_request language=$selectedLanguage id=$requestIdString index=$requestMatch firstVisible=$scrollLayout")
                            SubtitleSwitcher.scrollToOption(listState, requestMatch)
                            // A missing requester skips only the focus request; the scroll and
                            // onDone still happen.
                            val subtitleAnimation = animationsById[requestIdString]
                            if (subtitleAnimation != null) {
                                AddonRepository.requestFocus(2, subtitleAnimation)
                            }
                            val scrollLayout3 = listState.e.b.h()
                            Log.d("SubtitleFocus", "option_restore_complete language=$selectedLanguage id=$requestIdString index=$requestMatch firstVisible=$scrollLayout3")
                            onDone()
                        }
                    }
                }
            }
        }
    }
}
