package app.player

import android.util.Log
import androidx.compose.runtime.MutableState

/**
 * Selects [selectedOption] in [language]: the language becomes current and, when the id is one of
 * [options], the option takes focus, is queued as a pending interaction and a focus request is
 * raised. An id that isn't offered leaves focus on the language list.
 */
internal fun applySubtitleSelection(
    options: List<SubtitleOption>,
    languageState: MutableState<String?>,
    focusedOption: MutableState<String?>,
    focusedStyle: MutableState<String?>,
    menuFocus: MutableState<SubtitleMenuFocus>,
    pendingInteraction: MutableState<SubtitleTrackMutationInteraction?>,
    focusRequestTick: MutableState<Int>,
    selectedOption: String?,
    language: String,
    source: String,
) {
    languageState.value = language
    val option = options.firstOrNull { it.id == selectedOption }
    Log.d("SubtitleFocus", "apply_selection source=$source language=$language option=$selectedOption found=${option != null}")
    if (option == null) {
        focusedOption.value = null
        menuFocus.value = SubtitleMenuFocus.LANGUAGE
        return
    }
    focusedOption.value = option.id
    focusedStyle.value = option.id
    menuFocus.value = SubtitleMenuFocus.OPTION
    pendingInteraction.value = SubtitleTrackMutationInteraction(option.id, language, source)
    focusRequestTick.value = focusRequestTick.value + 1
}

/**
 * Puts focus on [selectedLanguage] in the language list (the first entry when it isn't listed);
 * its options show unless subtitles are off.
 */
internal fun applySubtitleOverlayLanguageState(
    languages: List<String>,
    languageFocusIndex: MutableState<Int>,
    optionsVisible: MutableState<Boolean>,
    selectedLanguage: String,
) {
    languageFocusIndex.value = languages.indexOf(selectedLanguage).coerceAtLeast(0)
    optionsVisible.value = selectedLanguage != "__off__" && selectedLanguage in languages
}

/**
 * The options that [languageKey] of the language list ([languages]) offers: those of [options] whose language
 * (subtitleLanguageOf: a track's option carries its track's language) is that key; a key the list doesn't hold offers
 * none. [tracks], [trackId], [trackLabel] and [previousOption] are not read: what they add no caller shows.
 */
@Suppress("UNUSED_PARAMETER")
internal fun subtitleOptionsForLanguage(
    languages: List<String>,
    options: List<SubtitleOption>,
    tracks: List<SubtitleTrack>,
    trackId: String,
    trackLabel: String,
    languageKey: String,
    previousOption: String?,
): List<SubtitleOption> {
    if (languageKey !in languages) return emptyList()
    return options.filter { subtitleLanguageOf(it) == languageKey }
}
