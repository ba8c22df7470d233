/*
 * Builds the suspend block that runs when the subtitle overlay opens, and decides where focus
 * starts. When enabled and a language other than "__off__" has a selected option, the block
 * reapplies that option so focus lands on it. Otherwise it only sets the language-column state.
 * All inputs are captured when the object is constructed, so the block acts on those values rather
 * than on later changes.
 */
package app.player

import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class OverlayOpenEffect(
    private val enabled: Boolean,
    private val selectedLanguage: String,
    private val selectedOption: String?,
    private val options: List<SubtitleOption>,
    private val languageState: MutableState<String?>,
    private val focusedOption: MutableState<String?>,
    private val focusedStyle: MutableState<String?>,
    private val menuFocus: MutableState<SubtitleMenuFocus>,
    private val pendingInteraction: MutableState<SubtitleTrackMutationInteraction?>,
    private val focusRequestTick: MutableState<Int>,
    private val languages: List<String>,
    private val languageFocusIndex: MutableState<Int>,
    private val optionsVisible: MutableState<Boolean>
) {
    /**
     * This returns the block without running it; the caller must launch it in a coroutine scope.
     * When enabled is false, the block does nothing.
     */
    fun run(): suspend CoroutineScope.() -> Unit = {
        if (enabled) {
            // Both conditions must hold. An "__off__" language or a missing option falls through
            // to the language-only branch.
            if (selectedLanguage != "__off__" && selectedOption != null) {
                Log.d("SubtitleFocus", "overlay_open focus=option selectedLanguage=${selectedLanguage} selectedOption=${selectedOption} showStyle=true")
                applySubtitleSelection(
                    options,
                    languageState,
                    focusedOption,
                    focusedStyle,
                    menuFocus,
                    pendingInteraction,
                    focusRequestTick,
                    selectedOption,
                    selectedLanguage,
                    "overlay_open"
                )
            } else {
                // showOption and showStyle are computed only for this log line and do not affect
                // any state.
                Log.d("SubtitleFocus", "overlay_open focus=language selectedLanguage=${selectedLanguage} showOption=${selectedLanguage != "__off__"} showStyle=${selectedOption != null}")
                // This branch sets the language focus index and option visibility from
                // selectedLanguage, without applying any track.
                applySubtitleOverlayLanguageState(
                    languages,
                    languageFocusIndex,
                    optionsVisible,
                    selectedLanguage
                )
            }
        }
    }
}
