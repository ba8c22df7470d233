/*
 * Moves keyboard or D-pad focus to one of five requesters, chosen by the filter mode's ordinal,
 * and does nothing when disabled. Only the requestFocus call sits inside runCatching, so a failure
 * there is swallowed.
 */
package app.settings

import app.focus.FocusRequester
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.CoroutineScope

class EnabledCheckLambda(
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val mode: FilterMode,
    private val flowFirst: FocusRequester,
    private val flowSecond: FocusRequester,
    private val flowThird: FocusRequester,
    private val flowFourth: FocusRequester,
    private val flowFifth: FocusRequester,
) {
    suspend fun run() {
        if (!enabled) return
        // Ordinal 0 picks flowFirst and 4 picks flowFifth; any higher ordinal throws before
        // reaching runCatching.
        val requester = when (mode.ordinal) {
            0 -> flowFirst
            1 -> flowSecond
            2 -> flowThird
            3 -> flowFourth
            4 -> flowFifth
            else -> throw NoWhenBranchMatchedException()
        }
        // Every requester is a FocusRequester, so the Compose requester's requestFocus reaches it.
        runCatching { (requester as androidx.compose.ui.focus.FocusRequester).requestFocus() }
    }
}
