/*
 * Publishes the current subtitle to observers through StateFlows. setCues and setText reduce their
 * input to a dedupe key and display text, then call update. update raises a version counter on
 * each accepted change, so collectors see repeated text as a new emission. The texts list is set
 * directly, without deduplication.
 */
package app.player

import androidx.media3.common.text.Cue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubtitleState {
    /**
     * The state starts at version 0, with empty text, no fullscreen request and no image.
     */
    private val _state = MutableStateFlow(SubtitleCueState(0L, false, "", false))
    val state: StateFlow<SubtitleCueState> = _state.asStateFlow()

    private val _texts = MutableStateFlow<List<String>>(emptyList())
    val texts: StateFlow<List<String>> = _texts.asStateFlow()

    @Volatile
    private var lastText: String? = null

    // Ignores an update whose key equals the last one applied
    @Synchronized
    fun update(key: String, text: String, shouldRequestFullscreen: Boolean, hasImage: Boolean) {
        // The key is compared, not the text, so cues with the same text but a different image flag
        // still count as a change.
        if (key == lastText) return
        lastText = key
        val current = _state.value
        _state.value = SubtitleCueState(
            current.version + 1L,
            shouldRequestFullscreen,
            text,
            hasImage,
        )
    }

    fun setTexts(texts: ArrayList<String>) {
        _texts.value = texts
    }

    fun setCues(cues: List<Cue>) {
        val hasImage = cues.any { it.bitmap != null }
        val hasText = cues.any { !it.text.isNullOrBlank() }
        // The key gets a marker prefix when any cue has a bitmap. Blank cue texts are dropped from
        // the display text but kept in the key.
        update(
            key = (if (hasImage) "\u0001" else "") + cues.joinToString("\u0000") { it.text?.toString().orEmpty() },
            text = cues
                .mapNotNull { cue -> cue.text?.toString()?.takeIf { it.isNotBlank() } }
                .joinToString("\n"),
            shouldRequestFullscreen = hasText || hasImage,
            hasImage = hasImage,
        )
    }

    fun setText(text: String?) {
        val t = text.orEmpty()
        update(key = t, text = t, shouldRequestFullscreen = t.isNotBlank(), hasImage = false)
    }
}
