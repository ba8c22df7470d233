/*
 * Pairs a created profile with an optional settings-copy result.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

data class Created(
    val profile: UserProfile,
    val settingsCopyResult: Result<Unit>?,
) : ProfileCopyState
