package app.player

import androidx.compose.runtime.MutableState
import kotlin.Unit

class LanguageFocusAction(
    private val languageState: MutableState<Any?>,
    private val languages: List<Any?>,
    private val selectedLanguageState: MutableState<Any?>,
    private val focusState: MutableState<Any?>,
) : () -> Unit {

    override fun invoke() {
        // The language is read on each call, not captured, and may be null.
        val language = languageState.value as String?
        // SubtitleSwitcher.moveFocusToLanguageRail is the written applySubtitleOverlayLanguageState (SubtitleMenuState.kt)
        // under another name: the language list's focus index and whether its options show; no language is "__off__".
        @Suppress("UNCHECKED_CAST")
        applySubtitleOverlayLanguageState(languages as List<String>, selectedLanguageState as MutableState<Int>,
            focusState as MutableState<Boolean>, language ?: "__off__")
    }
}
