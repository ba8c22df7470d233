// PLACEHOLDER for the h5 worktree only: stands in for app.profile.ProfileManager (src/main/java, brought in by h4); the lead drops this file on merge.
package app.profile

import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProfileManager(initial: List<UserProfile>) {
    val profiles: StateFlow<List<UserProfile>> = MutableStateFlow(initial)

    val activeProfileId: StateFlow<Int> = MutableStateFlow(initial.firstOrNull()?.id ?: 1)

    val activeProfile: UserProfile?
        get() = profiles.value.find { it.id == activeProfileId.value }
}
