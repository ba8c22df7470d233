package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile

/**
 * A selected profile held in its wrapped form: ProfileSelectionReset's other kinds store the chosen
 * [profile] in the selection state as a CloudSource instead of the profile itself.
 */
class CloudSource(val profile: UserProfile)
