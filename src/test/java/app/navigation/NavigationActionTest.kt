/*
 * Renders the about route's composable in a Robolectric activity and waits for the supporters
 * label. It then clicks each of the two links and reads the controller's current route. The back
 * stack is popped between the clicks, so the second link is also clicked from the about page.
 */
package app.navigation

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.appNavController
import testutil.waitFor

/** The about page's links open the credits pages through the first commit's NavigationAction (1 and 2). */
@RunWith(RobolectricTestRunner::class)
class NavigationActionTest {
    @Test
    fun aboutPageLinksOpenTheSupportersAndLicencesPages() {
        // The activity is created first so setContent has a host.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val context = RuntimeEnvironment.getApplication()
        val nav = appNavController()
        nav.navigate("about")
        val about = nav.currentBackStackEntry!!
        activity.setContent { ComposableRoute(nav, 25).invoke(AnimatedContentScopeInstance, about, currentComposer, 0) }
        // The label comes from resources, so the lookup and click work under any locale.
        val supporters = context.getString(R.string.about_supporters_contributors)
        waitFor { supporters in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click(supporters))
        assertEquals("supporters_contributors", nav.currentDestination?.route)
        // Returns to the about entry, whose composable stays on screen for the second click.
        nav.popBackStack()
        assertTrue(ComposeScreen.click(context.getString(R.string.about_licenses_attributions)))
        assertEquals("licenses_attributions", nav.currentDestination?.route)
    }
}
