/*
 * Wraps the profile to unlock, returns it through ProfileProvider, and labels it Unlock in
 * toString.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

data class UnlockProfile(
		val profile: UserProfile,
	) : ProfileProvider {

		override fun currentProfile(): UserProfile {
			return profile
		}

		override fun toString(): String {
			return "Unlock(profile=$profile)"
		}
	}
