package app.catalog.prefetch

import androidx.compose.runtime.MutableState
import app.sync2.StartupSyncService
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.UserProfile

/**
 * Startup effect that does its work only when [flag] is set.
 *
 * [KIND_SPLASH] sets the state in [first] to false and the state in
 * [second] to true. [KIND_PLAYER] starts the startup sync for full
 * accounts and preloads the background of the profile in [second].
 */
class ProfileStartupAction(
    private val kind: Int,
    private val flag: Boolean,
    private val first: Any,
    private val second: Any?,
) {

    companion object {
        private const val KIND_PLAYER = 1
        private const val KIND_SPLASH = 0
    }

    fun run() {
        when (kind) {
            KIND_PLAYER -> {
                // For KIND_PLAYER, first must be a MainActivity; any other value throws
                // ClassCastException here, even when flag is false.
                val activity = first as MainActivity
                if (flag) {
                    // Only full accounts start the sync. The background preload below runs for
                    // every account state.
                    if (activity.authManager.authState.value is AuthState.FullAccount) {
                        StartupSyncService.start(activity.catalogRepository)
                    }
                    // A null profile or a profile without a background id skips the preload.
                    val profileBackgroundId = (second as UserProfile?)?.profileBackgroundId
                    if (profileBackgroundId != null) {
                        activity.profileBackgroundRepository.loadSelectedAndPreload(profileBackgroundId)
                    }
                }
            }
            KIND_SPLASH -> if (flag) {
                // These casts are unchecked, so a state holding something other than a Boolean
                // fails only when it is read later.
                @Suppress("UNCHECKED_CAST")
                (first as MutableState<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (second as MutableState<Boolean>).value = true
            }
        }
    }
}
