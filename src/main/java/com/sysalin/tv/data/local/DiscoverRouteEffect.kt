package com.sysalin.tv.data.local

import androidx.navigation.NavHostController
import com.sysalin.tv.domain.model.DiscoverLocation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Leaves the discover screen for home when discover has been turned off while it is shown (navigateDiscover). */
@Suppress("UNUSED_PARAMETER")
class DiscoverRouteEffect(
    private val location: DiscoverLocation?,
    private val route: String?,
    private val navController: NavHostController,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        navigateDiscover(location, route, navController)
    }
}
