/*
 * Runs when focus moves from the language rail to the option rail. It records a selection, then
 * passes all the shared states to moveFocus, tagged with "language_to_option".
 */
package app.player

import androidx.compose.runtime.MutableState

internal class MoveFocusToOptionRailRef(
    private val language: String,
    private val languageState: MutableState<String?>,
    private val optionState: MutableState<String?>,
    private val selectedState: MutableState<String?>,
    private val options: List<Any>,
    private val focusState: MutableState<Any>,
    private val railState: MutableState<Any>,
    private val subtitleState: MutableState<Any>,
    private val trackState: MutableState<Any>,
    private val menuState: MutableState<Any?>,
) : Function0<Unit> {
    override fun invoke() {
        // Uses the language state's value and falls back to the option value only when that is
        // null.
        selectedState.value = languageState.value ?: optionState.value
        moveFocus(
            options,
            optionState,
            focusState,
            railState,
            subtitleState,
            trackState,
            menuState,
            language,
            optionState.value,
            "language_to_option",
        )
    }
}
