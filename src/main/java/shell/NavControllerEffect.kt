package shell

import androidx.navigation.NavHostController
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import sync.AutoSyncHelper

/**
 * Hands each pending auto-play-next event of the playback tracker to the route handler, which
 * opens the next episode's streams while the event is still fresh.
 */
class NavControllerEffect(
    private val activity: MainActivity,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.externalPlaybackTracker.autoPlayGuard.pendingEvent
            .filterNotNull()
            .collect(AutoSyncHelper(activity, navController, 9))
    }
}
