/*
 * Wraps one profile for ProfileProvider; toString labels it VerifyCurrentForChange rather than the
 * class name.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

data class VerifyCurrentPin(
		val profile: UserProfile
	) : ProfileProvider {

		override fun currentProfile(): UserProfile {
			return profile
		}

		override fun toString(): String {
			return "VerifyCurrentForChange(profile=$profile)"
		}
	}
