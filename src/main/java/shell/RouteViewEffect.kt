package shell

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * The player keeps the screen on through the root view; once the shown route is no longer a
 * player route, this lets the screen sleep again.
 */
class RouteViewEffect(
    private val view: View,
    private val route: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (route?.startsWith("player/") != true && view.keepScreenOn) {
            view.keepScreenOn = false
        }
    }
}
