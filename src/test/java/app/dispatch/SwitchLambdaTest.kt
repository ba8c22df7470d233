/*
 * Drives SwitchLambda kind 26 against a bare NavHostController whose graph holds only a home start
 * destination and the folder route.
 */
package app.dispatch

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kind 26 (the home screen's collection-folder click) opens the folder page with both ids path-encoded. */
@RunWith(RobolectricTestRunner::class)
class SwitchLambdaTest {
    @Test
    fun folderClickOpensFolderDetail() {
        val route = "folder_detail/{collectionId}/{folderId}"
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("home").apply {
                addDestination(NavDestination("home"))
                addDestination(NavDestination(route))
            }.build()
        }
        // The folder id a/b holds a slash, so it only stays one path segment and comes back whole
        // as folderId if it is encoded.
        SwitchLambda(nav, 26).invoke("My Folder", "a/b")
        val entry = nav.currentBackStackEntry!!
        assertEquals(route, entry.destination.route)
        assertEquals("My Folder", entry.arguments!!.getString("collectionId"))
        assertEquals("a/b", entry.arguments!!.getString("folderId"))
    }
}
