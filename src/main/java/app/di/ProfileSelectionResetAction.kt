/*
 * Nulls out four Compose states when invoked with a zero threshold, but leaves them untouched
 * while the selected profile ref holds the profile-selection status.
 */
package app.di

import androidx.compose.runtime.MutableState
import app.ui2.ContentStatus
import kotlin.jvm.internal.Ref

/** Clears the four states once [threshold] is zero, unless profile selection is showing. */
class ProfileSelectionResetAction(
    private val threshold: Float,
    private val selectedProfile: Ref.ObjectRef<Any?>,
    private val nameState: MutableState<Any?>,
    private val emailState: MutableState<Any?>,
    private val avatarState: MutableState<Any?>,
    private val selectionState: MutableState<Any?>
) {
    suspend fun invoke()  {
        // The ref is compared by equality to that one status, so any other status or null lets the
        // reset go ahead.
        if (threshold != 0f || selectedProfile.element == ContentStatus.ProfileSelection) return

        nameState.value = null
        emailState.value = null
        avatarState.value = null
        selectionState.value = null
    }
}
