package app.di

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on each back-stack route change: the route a sidebar pick showed ahead of the navigation
 * has now been reached (or left), so the override is dropped.
 */
class CurrentRouteEffect(private val routeOverride: MutableState<String?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        routeOverride.value = null
    }
}
