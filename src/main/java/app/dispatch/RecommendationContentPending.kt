// Only a frame for the watch-party constructor and mode 0 of app.dispatch.RecommendationContent
// (RecommendationContent.kt) moved aside unchanged: they need PartyPanel, PartyInputPanel, PartyInfoPanel,
// PartySessionPanel, ValueCallback and ContentCallback's mode 0 form, which no file of src or stubs declares; the
// class, function and when lines around them are only a frame.
package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import party.ActiveParty
import party.WatchPartyManager

/**
 * Keeps the captured values of a mode-selected content lambda in untyped Any? slots, and
 * invokePending casts them back for the mode in force. The secondary constructor fixes mode 0 and
 * fills the slots, in order, with the watch-party manager, the pending and joined parties, the
 * code, input, status and error states, and the action callback. In mode 0 a slot therefore holds
 * the second meaning in its name. Only mode 0 has a branch, so any other mode draws nothing.
 */
class RecommendationContentPending(
    private val mode: Int,
    private val contextOrManager: Any?,
    private val onClickOrParty: Any?,
    private val focusOrParty: Any?,
    private val focusOrCode: Any?,
    private val focusOrInput: Any?,
    private val recommendationOrState: Any?,
    private val sourcesOrState: Any?,
    private val callback: Function1<Any?, Unit>
) {
    constructor(
        manager: WatchPartyManager,
        pendingParty: ActiveParty?,
        joinedParty: ActiveParty?,
        codeState: MutableState<String>,
        codeInputState: MutableState<*>,
        statusState: MutableState<*>,
        errorState: MutableState<*>,
        onAction: Function1<Any?, Unit>
    ) : this(
        0,
        manager,
        pendingParty,
        joinedParty,
        codeState,
        codeInputState,
        statusState,
        errorState,
        onAction
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invokePending(target: Any) {
        when (mode) {
            0 -> {
                val manager = contextOrManager as WatchPartyManager
                val pendingParty = onClickOrParty as ActiveParty?
                val joinedParty = focusOrParty as ActiveParty?
                val codeState = focusOrCode as MutableState<String>
                val codeInputState = focusOrInput as MutableState<*>
                val statusState = recommendationOrState as MutableState<*>
                val errorState = sourcesOrState as MutableState<*>
                // The target must be a PartyPanel. Its ordinal picks the panel: 0 is code entry, 1
                // is the pending party's info, 2 is the joined party's session. Any other ordinal
                // throws NoWhenBranchMatchedException.
                when ((target as PartyPanel).ordinal) {
                    0 -> {
                        val code = codeState.value
                        // Both callbacks are remembered without keys. They are built on the first
                        // composition and keep the state objects captured at that time, while the
                        // code value is read again on every composition.
                        val onCodeChange = remember { ValueCallback(1, codeInputState) }
                        val onSubmit = remember { ContentCallback(codeState, statusState, errorState, 0) }
                        PartyInputPanel(manager, code, onCodeChange, onSubmit)
                    }
                    // Panels 1 and 2 draw nothing while their party is null.
                    1 -> pendingParty?.let { PartyInfoPanel(it) }
                    2 -> joinedParty?.let { PartySessionPanel(manager, it, callback) }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
