package actions

import androidx.compose.runtime.MutableState

/** The profile picker's "profile selected" callback: marks the profile as chosen, which leaves the picker. */
class ActivityStateAction(private val profileChosen: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        profileChosen.value = true
    }
}
