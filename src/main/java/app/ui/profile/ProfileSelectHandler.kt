/*
 * Decides what picking a profile does. When flagSource is true it hides the dialog and stores the
 * profile for editing. A locked profile opens a PIN prompt with any old error cleared, and any
 * other profile's id goes to onSelectProfile.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.domain.model.UserProfile

class ProfileSelectHandler(
    private val flagSource: Boolean,
    private val onSelectProfile: (Int) -> Unit,
    private val dialogVisibleState: MutableState<Any?>,
    private val editingProfileState: MutableState<Any?>,
    private val lockedProfilesState: State<*>,
    private val pinErrorState: MutableState<Any?>,
    private val pinPromptState: MutableState<Any?>,
) : Function1<UserProfile, Unit> {

    override fun invoke(p1: UserProfile) {
        // Order matters: flagSource wins even for a locked profile. A profile missing from the
        // lock map counts as unlocked, since its null lookup is not true.
        when {
            flagSource -> {
                dialogVisibleState.value = false
                editingProfileState.value = p1
            }

            (lockedProfilesState.value as Map<*, *>)[p1.id] == true -> {
                pinErrorState.value = null
                pinPromptState.value = UnlockProfile(p1)
            }

            else -> {
                onSelectProfile(p1.id)
            }
        }
    }
}
