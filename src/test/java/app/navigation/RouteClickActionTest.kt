/*
 * Invokes RouteClickAction with three ids in turn on a three-destination graph and checks the
 * route after each. The first two push collections and then the watch party route. The last must
 * pop back to collections.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Fixed-route menu clicks open their route; the other ids go back. */
@RunWith(RobolectricTestRunner::class)
class RouteClickActionTest {
    @Test
    fun menuClickOpensItsRouteAndOtherIdsGoBack() {
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("home").apply {
                listOf("home", "collections", "watch_party?code={code}").forEach { addDestination(NavDestination(it)) }
            }.build()
        }
        RouteClickAction(nav, 20)()
        assertEquals("collections", nav.currentDestination?.route)
        RouteClickAction(nav, 27)()
        assertEquals("watch_party?code={code}", nav.currentDestination?.route)
        RouteClickAction(nav, 3)()
        assertEquals("collections", nav.currentDestination?.route)
    }
}
