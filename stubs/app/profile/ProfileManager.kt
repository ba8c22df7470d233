// TEMPORARY placeholder for app.profile.ProfileManager (helper h4 brings the real class in from
// src/main/java/app/profile/ProfileManager.kt); only here so worktree h6 compiles. Delete on merge.
package app.profile

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProfileManager {
    val activeProfileId: StateFlow<Int> = MutableStateFlow(1)
}
