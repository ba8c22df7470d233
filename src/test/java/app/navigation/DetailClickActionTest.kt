/*
 * Calls DetailClickAction with 13 on a bare controller and reads the arguments of the entry it
 * pushes. The graph has a home start and one detail destination whose route lists every detail
 * query argument. The test checks that a backdrop URL staged in HomeIconsAndDrag.primaryText
 * travels once and is then cleared. It also checks that an empty or null addon URL still opens the
 * detail page.
 */
package app.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.home.HomeIconsAndDrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A home card click (DetailClickAction 13) opens the detail screen and consumes the cached hero backdrop. */
@RunWith(RobolectricTestRunner::class)
class DetailClickActionTest {
    /**
     * The destinations declare no arguments, and every value is read back with getString.
     */
    private val nav = NavHostController(null).apply {
        graph = NavGraphBuilder("home").apply {
            addDestination(NavDestination("home"))
            addDestination(NavDestination(DETAIL))
        }.build()
    }

    @Test
    fun homeCardClickOpensDetailWithCachedBackdropOnce() {
        HomeIconsAndDrag.primaryText = "https://img.example/b.jpg"
        // The space in the addon URL must come back unchanged in the addonBaseUrl argument.
        DetailClickAction(nav, 13).invoke("tt1", "movie", "https://addon.example/a b")
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(DETAIL, nav.currentBackStackEntry!!.destination.route)
        assertEquals("tt1", args.getString("itemId"))
        assertEquals("https://addon.example/a b", args.getString("addonBaseUrl"))
        assertEquals("https://img.example/b.jpg", args.getString("heroBackdropUrl"))
        // Cleared after one click, so a later click cannot reuse a stale backdrop.
        assertNull(HomeIconsAndDrag.primaryText)

        DetailClickAction(nav, 13).invoke("tt2", "series", "")
        // primaryText is already null here, so the backdrop argument reads as an empty string.
        assertEquals("", nav.currentBackStackEntry!!.arguments!!.getString("heroBackdropUrl"))
    }

    @Test
    fun homeCardClickWithoutAddonOpensDetail() {
        DetailClickAction(nav, 13).invoke("tt3", "movie", null)
        assertEquals("tt3", nav.currentBackStackEntry!!.arguments!!.getString("itemId"))
    }

    private companion object {
        const val DETAIL = "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}"
    }
}
