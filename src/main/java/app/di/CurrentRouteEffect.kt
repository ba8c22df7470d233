package app.di

import androidx.compose.runtime.MutableState
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Runs on each back-stack route change: the route a sidebar pick showed ahead of the navigation
 * has now been reached (or left), so the override is dropped.
 */
@Suppress("UNUSED_PARAMETER")
class CurrentRouteEffect(
    activity: MainActivity,
    private val routeOverride: MutableState<String?>,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        routeOverride.value = null
    }
}
