/*
 * Runs the final step of PIN entry and a delayed search trigger, both by reading and writing
 * caller-owned Compose states. submitPin waits for a full-length PIN, then either passes it
 * straight to onSuccess or moves from Create to Confirm. On Confirm it compares the two entries
 * and either succeeds or resets with an error. debouncedSearch sets stateRef once the pending
 * value equals the trimmed submitted query.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.discover.SearchScreenKt
import app.discover.SearchUiState
import kotlinx.coroutines.delay

class PinEntryCoroutine {
    suspend fun submitPin(
        enabled: Boolean,
        singleStep: Boolean,
        pinState: MutableState<String?>,
        modeState: MutableState<PinStep>,
        confirmPinState: MutableState<String?>,
        errorState: MutableState<String?>,
        onSuccess: (String) -> Unit,
        pin: String,
        stateRef: v.c_2<*, *>
    ) {
        val value = pinState.value
        val easing = ProfileComponents.EmphasizedEasing
        val pinVal = value!!
        // Returns unless the entry has exactly PROFILE_PIN_LENGTH characters and enabled is false;
        // a null entry throws at the !! above.
        if (pinVal.length != PROFILE_PIN_LENGTH || enabled) return

        if (singleStep) {
            val value2 = pinState.value!!
            pinState.value = ""
            onSuccess(value2)
            return
        }

        val currentModeVal = modeState.value
        if (currentModeVal == PinStep.Create) {
            // The first entry is kept as the value to confirm, and the field is emptied for the
            // second entry.
            confirmPinState.value = pinState.value
            pinState.value = ""
            errorState.value = null
            modeState.value = PinStep.Confirm
        } else {
            val confirmVal = confirmPinState.value
            val entryVal = pinState.value
            // With "1234" stored and "1234" entered, the second entry goes to onSuccess; any
            // difference resets.
            if (confirmVal == entryVal) {
                val value3 = pinState.value!!
                pinState.value = ""
                onSuccess(value3)
            } else {
                // Mismatch: start over from the first entry and shake the field.
                pinState.value = ""
                confirmPinState.value = null
                modeState.value = PinStep.Create
                // The pin argument is used as the error text.
                errorState.value = pin
                ProfileComponents.shake(stateRef)
            }
        }
    }

    suspend fun debouncedSearch(
        enabled: Boolean,
        singleStep: Boolean,
        pinState: MutableState<String?>,
        modeState: MutableState<SearchUiState>,
        confirmPinState: MutableState<Boolean>,
        errorState: MutableState<Boolean>,
        stateRef: MutableState<Boolean>
    ) {
        val keyCodes = SearchScreenKt.navigationKeyCodes
        // A null pending value means there is nothing to do.
        val pin = pinState.value ?: return
        val trimmed = modeState.value.submittedQuery.trim()
        // For example, a pending "abc" matches a submitted " abc ".
        if (trimmed != pin) return

        // While a search is running, only confirmPinState is set, and the pending value stays for
        // a later call.
        if (modeState.value.isSearching) {
            confirmPinState.value = true
            return
        }

        // && binds before ||, so this returns when disabled, or when errorState is set without
        // confirmPinState.
        if (errorState.value && !confirmPinState.value || !enabled) return

        if (singleStep) {
            stateRef.value = true
        } else {
            // The 80 ms wait is a suspension point, so cancelling this coroutine during it stops
            // stateRef from being set.
            delay(80)
            val list = SearchScreenKt.navigationKeyCodes
            stateRef.value = true
        }

        // Clearing the pending value and both flags keeps the same query from firing again.
        pinState.value = null
        confirmPinState.value = false
        errorState.value = false
    }
}
