/*
 * Registers routes through AppUtils.addNavDestination with the argument definitions the app uses.
 * It then navigates with only the path segments filled in and checks what each argument reads
 * back. Cast detail decodes its segments and leaves preferCrew false. The stream route leaves
 * poster null and returnToHomeOnBack as the string "false".
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.settings.AppUtils
import app.settings.UiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteArgumentsTest {
    /**
     * A content lambda that ignores its four parameters; these tests inspect arguments and never
     * compose.
     */
    private val noContent = { _: Any?, _: Any?, _: Any?, _: Any? -> }

    private fun controller(vararg routes: Pair<String, List<androidx.navigation.NamedNavArgument>>): NavHostController {
        val builder = NavGraphBuilder("home")
        // "home" is the start route given to NavGraphBuilder, so it is registered before any other
        // route.
        AppUtils.addNavDestination(builder, "home", null, noContent)
        routes.forEach { (route, args) -> AppUtils.addNavDestination(builder, route, args, noContent) }
        return NavHostController(null).apply { graph = builder.build() }
    }

    @Test
    fun castDetailReadsItsPathSegmentsAndDefaultsPreferCrewToFalse() {
        val nav = controller(
            "cast_detail/{personId}/{personName}?preferCrew={preferCrew}" to listOf(
                UiUtils.navArgument("personId", NavActionBuilder(9)),
                UiUtils.navArgument("personName", NavArgumentConfig(10)),
                UiUtils.navArgument("preferCrew", NavArgumentConfig(14)),
            ),
        )
        // The %20 in the segment must read back as a space.
        nav.navigate("cast_detail/42/Jane%20Doe")
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("42", args.getString("personId"))
        assertEquals("Jane Doe", args.getString("personName"))
        // The fallback passed is true, so reading false proves the argument's own default was
        // stored.
        assertFalse(args.getBoolean("preferCrew", true))
    }

    @Test
    fun streamFlagsLeftOutReadFalseAndOtherQueryArgumentsNull() {
        val nav = controller(
            "stream/{videoId}/{contentType}/{title}?poster={poster}&returnToHomeOnBack={returnToHomeOnBack}" to listOf(
                UiUtils.navArgument("videoId", NavActionBuilder(29)),
                UiUtils.navArgument("contentType", StreamArgConfig(11)),
                UiUtils.navArgument("title", StreamArgConfig(12)),
                UiUtils.navArgument("poster", StreamArgConfig(13)),
                UiUtils.navArgument("returnToHomeOnBack", StreamArgConfig(27)),
            ),
        )
        nav.navigate("stream/tt1/movie/Heat")
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("movie", args.getString("contentType"))
        // A query argument left out reads as null.
        assertNull(args.getString("poster"))
        // The flag reads as the string "false", not a boolean.
        assertEquals("false", args.getString("returnToHomeOnBack"))
    }
}
