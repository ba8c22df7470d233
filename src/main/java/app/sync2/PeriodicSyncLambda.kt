package app.sync2

import android.util.Log
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.CoroutineScope

// kind 0 runs the periodic library pull for full accounts; any other kind runs the service's other sync task.
internal class PeriodicSyncLambda(
    private val kind: Int,
    private val owner: StartupSyncService,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            // Accounts that are not full skip the pull and yield false without calling
            // pullLibrary.
            if (owner.authRepository.authState.value !is AuthState.FullAccount) {
                false
            } else {
                // The active profile is read at run time, so each run pulls whichever profile is
                // active then.
                val profileId = owner.profileManager.activeProfileId.value
                Log.d("StartupSyncService", "Periodic library pull requested profile=$profileId")
                owner.pullLibrary(profileId)
            }
        }
        else -> StartupSyncService.performStartupSync(owner)
    }
}
