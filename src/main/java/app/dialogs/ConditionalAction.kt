package app.dialogs

import androidx.compose.ui.focus.FocusRequester


/**
 * Requests focus unless skip is set.
 */
private class ConditionalAction(
    private val owner: FocusRequester,
    private val skip: Boolean,
) {
    fun execute() {
        // skip is fixed at construction, so every call behaves the same.
        if (!skip) {
            owner.a()
        }
    }
}
