/*
 * Carries a profile and its existing PIN, which may be null; toString prints both under the label
 * Set.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

data class SetProfilePin(
    val profile: UserProfile,
    val currentPin: String?,
) : ProfileProvider {
    override fun currentProfile(): UserProfile = profile

    override fun toString(): String = "Set(profile=$profile, currentPin=$currentPin)"
}
