/*
 * Wraps one fixed UserProfile as a ProfileProvider whose currentProfile always returns it.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

data class VerifyCurrentForRemove(
    val profile: UserProfile,
) : ProfileProvider {
    override fun currentProfile(): UserProfile = profile
}
