/*
 * Stores each new text value in valueState and counts real changes, but skips the count whenever
 * the selected override is set.
 */
package app.player

import androidx.compose.runtime.MutableState


internal class TextChangeTracker(
    private val kind: Int,
    private val source: PlayerUiState,
    private val value: String?,
    private val valueState: MutableState<String?>,
    private val guardState: MutableState<Boolean>,
    private val ignoreState: MutableState<Boolean>,
    private val changeCount: MutableState<Int>
) {
    fun run() {
        val current = if (kind == 0) source.primaryOverride else source.secondaryOverride
        if (current != null) {
            valueState.value = value
        } else {
            // For example, stored "a", new "b", guard true and ignore false adds one; a null on
            // either side adds nothing.
            if (value != null && valueState.value != null && value != valueState.value && guardState.value && !ignoreState.value) {
                changeCount.value = changeCount.value + 1
            }
            valueState.value = value
        }
    }
}
