package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The about screen's actions: open a credits page, go back, or go home with a fresh back stack. */
@RunWith(RobolectricTestRunner::class)
class NavigationActionTest {
    @Test
    fun aboutActionsOpenPagesGoBackAndGoHome() {
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("home").apply {
                listOf("home", "about", "supporters_contributors").forEach { addDestination(NavDestination(it)) }
            }.build()
        }
        nav.navigate("about")
        NavigationAction(nav, 1).invoke()
        assertEquals("supporters_contributors", nav.currentDestination?.route)
        NavigationAction(nav, 0).invoke()
        assertEquals("about", nav.currentDestination?.route)
        NavigationAction(nav, 8).invoke()
        assertEquals(listOf("home"), nav.currentBackStack.value.map { it.destination.route })
    }
}
