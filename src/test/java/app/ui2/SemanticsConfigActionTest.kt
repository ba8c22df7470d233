/*
 * Tests SemanticsConfigAction, a value-and-code pair that is applied to different targets. On a
 * LibraryEditorState, code 14 replaces the name and code 15 replaces the description. Used as a
 * NavOptionsBuilder block with code 3, it pops the back stack up to the given route, inclusive.
 */
package app.ui2

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.library2.LibraryEditorMode
import app.library2.LibraryEditorState
import com.sysalin.tv.domain.model.LibraryListPrivacy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemanticsConfigActionTest {
    @Test
    fun listEditorTypingSetsNameOrDescription() {
        val state = LibraryEditorState(LibraryEditorMode.CREATE, null, "", "", LibraryListPrivacy.PRIVATE)
        // Code 14 writes the text into name and leaves the empty description as it was.
        val named = SemanticsConfigAction("Noir", 14)(state) as LibraryEditorState
        assertEquals("Noir", named.name)
        assertEquals("", named.description)
        // Applied to the already named state, code 15 fills description and keeps "Noir".
        val described = SemanticsConfigAction("Rainy nights", 15)(named) as LibraryEditorState
        assertEquals("Noir", described.name)
        assertEquals("Rainy nights", described.description)
    }

    @Test
    fun navOptionsPopUpToTheRouteInclusive() {
        // A controller with no context and four plain string routes, with home as the start
        // destination.
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("home").apply {
                listOf("home", "stream", "player", "detail").forEach { addDestination(NavDestination(it)) }
            }.build()
        }
        nav.navigate("stream")
        nav.navigate("player")
        @Suppress("UNCHECKED_CAST")
        nav.navigate("detail", SemanticsConfigAction("stream", 3) as NavOptionsBuilder.() -> Unit)
        assertEquals(listOf("home", "detail"), nav.currentBackStack.value.map { it.destination.route })
    }
}
