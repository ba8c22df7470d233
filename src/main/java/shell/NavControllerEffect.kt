package shell

import androidx.navigation.NavHostController
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.filterNotNull
import sync.AutoSyncHelper

/**
 * Hands each pending auto-play-next event of the playback tracker to the route handler, which
 * opens the next episode's streams while the event is still fresh.
 */
@Suppress("UNUSED_PARAMETER")
class NavControllerEffect(
    kind: Int,
    private val activity: MainActivity,
    private val navController: NavHostController,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.externalPlaybackTracker.autoPlayGuard.pendingEvent
            .filterNotNull()
            .collect(AutoSyncHelper(activity, navController, 9))
    }
}
