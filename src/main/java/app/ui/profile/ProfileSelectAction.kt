/*
 * Handles a click on a profile. Mode 0 selects the profile, and other modes toggle the profile's
 * background URL, writing the result into the two shared states.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.UserProfile
import kotlin.jvm.functions.Function0

class ProfileSelectAction(
    val profile: UserProfile,
    val backgroundUrlState: MutableState<String?>,
    val selectedProfileState: MutableState<Any?>,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                backgroundUrlState.value = null
                selectedProfileState.value = profile
            }
            else -> {
                // A blank or missing URL becomes null.
                val bgUrl = profile.profileBackgroundUrl?.takeIf { it.isNotBlank() }
                // Toggle the background off when it is already shown, otherwise show it.
                if (backgroundUrlState.value == null && selectedProfileState.value == bgUrl) {
                    // With URL "x" already shown and backgroundUrlState null, a second click
                    // clears the selection.
                    selectedProfileState.value = null
                } else {
                    backgroundUrlState.value = null
                    selectedProfileState.value = bgUrl
                }
            }
        }
    }
}
