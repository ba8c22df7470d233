/*
 * Handles choosing a language in the subtitle menu. When invoked with a key, it records that key
 * as the current language, option and style, and moves menu focus to the language column. The key
 * "__off__" clears previousLanguage, collapses the options and calls onDismiss. Any other key
 * picks a track from the options filtered for that language, remembers it for that language in
 * languageToTrack, and passes it to applySubtitleSelection. Everything it changes is caller-owned
 * MutableState, so the menu sees the new values on its next recomposition.
 */
package app.player

import android.util.Log
import androidx.compose.runtime.MutableState

internal class LanguageSelectHandler(
    private val onDismiss: () -> Unit,
    private val languageState: MutableState<String?>,
    private val selectedOption: MutableState<String?>,
    private val selectedStyle: MutableState<String?>,
    private val focusState: MutableState<SubtitleMenuFocus>,
    private val previousLanguage: MutableState<String?>,
    private val expanded: MutableState<Boolean>,
    private val languages: List<String>,
    private val options: List<SubtitleOption>,
    private val tracks: List<SubtitleTrack>,
    private val trackId: String,
    private val trackLabel: String,
    private val languageToTrack: MutableState<Map<String, String>>,
    private val trackList: List<SubtitleOption>,
    private val focusedOption: MutableState<String?>,
    private val focusedStyle: MutableState<String?>,
    private val pendingInteraction: MutableState<SubtitleTrackMutationInteraction?>,
    private val focusRequestTick: MutableState<Int>
) : (String) -> Unit {
    override fun invoke(languageKey: String) {
        Log.d("SubtitleFocus", "language_select key=$languageKey previous=${languageState.value}")
        languageState.value = languageKey
        selectedOption.value = languageKey
        selectedStyle.value = languageKey
        focusState.value = SubtitleMenuFocus.LANGUAGE
        if (languageKey == "__off__") {
            previousLanguage.value = null
            expanded.value = false
            onDismiss()
        } else {
            val filtered = subtitleOptionsForLanguage(languages, options, tracks, trackId, trackLabel, languageKey, previousLanguage.value)
            // previousLanguage holds an option id, which is matched against it.id. It is kept only
            // if that id appears in the filtered options for the new language; otherwise it is
            // cleared.
            previousLanguage.value = if (previousLanguage.value != null && filtered.any { it.id == previousLanguage.value }) previousLanguage.value else null
            val mapping = languageToTrack.value
            // The selection is chosen in this order: the kept previousLanguage id, then the id
            // remembered for this language if it is still in filtered, then the first filtered id.
            // Example: with mapping {"en" to "t2"}, filtered ids [t1, t3] and no previous id, t2
            // is absent, so t1 is chosen. An empty filtered list gives null.
            var selection = if (previousLanguage.value != null) previousLanguage.value else mapping[languageKey]?.takeIf { id -> filtered.any { it.id == id } } ?: filtered.firstOrNull()?.id
            // A null selection leaves the stored mapping for this language as it was, rather than
            // removing it.
            if (selection != null) {
                languageToTrack.value = languageToTrack.value + (languageKey to selection)
            }
            // The options stay expanded only when a previous id survived the filter.
            expanded.value = previousLanguage.value != null
            // This call receives the selection even when it is null, tagged with the source
            // "language_select".
            applySubtitleSelection(trackList, languageState, focusedOption, focusedStyle, focusState, pendingInteraction, focusRequestTick, selection, languageKey, "language_select")
        }
    }
}
