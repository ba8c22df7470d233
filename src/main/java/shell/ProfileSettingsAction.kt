package shell

import androidx.compose.runtime.MutableState
import app.ui.profile.BackdropSource
import com.sysalin.tv.domain.model.UserProfile

/**
 * The profile picker's backdrop callback: keeps the focused profile's backdrop, colour and profile
 * so the start can carry them past the picker. Once a profile has been picked ([pickedState] true)
 * later callbacks leave them as they are.
 */
@Suppress("UNUSED_PARAMETER")
class ProfileSettingsAction(
    private val pickedState: MutableState<Any?>,
    private val backdropState: MutableState<Any?>,
    private val colorState: MutableState<Any?>,
    private val profileState: MutableState<Any?>,
    kind: Int,
) : suspend (BackdropSource?, UserProfile?) -> Unit {
    override suspend fun invoke(backdrop: BackdropSource?, profile: UserProfile?) {
        if (pickedState.value == true) return
        backdropState.value = backdrop
        colorState.value = profile?.avatarColorHex
        profileState.value = profile
    }
}
