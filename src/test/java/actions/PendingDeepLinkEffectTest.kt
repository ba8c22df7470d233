/*
 * Runs PendingDeepLinkEffect once per party link against a bare MainActivity and a nav graph
 * holding a home and a watch-party route. It then checks where navigation landed and that the
 * pending link was cleared.
 */
package actions

import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A watch-party link, in either form, opens the party room with its code and is marked handled. */
@RunWith(RobolectricTestRunner::class)
class PendingDeepLinkEffectTest {
    private fun open(link: String): Pair<MainActivity, NavHostController> {
        val activity = MainActivity()
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("home").apply {
                addDestination(NavDestination("home"))
                addDestination(NavDestination("watch_party?code={code}"))
            }.build()
        }
        activity.pendingDeepLink.value = link
        // The effect is invoked directly with an unconfined scope inside runBlocking, and its
        // outcome is read as soon as this returns.
        runBlocking {
            PendingDeepLinkEffect(true, activity, nav, RuntimeEnvironment.getApplication(), mutableStateOf(link), null)
                .invoke(CoroutineScope(Dispatchers.Unconfined))
        }
        return activity to nav
    }

    @Test
    fun partyLinksOpenTheRoom() {
        // One custom-scheme link and one https link. In both, the expected code is the path
        // segment after party/.
        for ((link, code) in listOf("sysalin://party/AB12" to "AB12", "https://party.example/party/XY9" to "XY9")) {
            val (activity, nav) = open(link)
            val entry = nav.currentBackStackEntry!!
            assertEquals("watch_party?code={code}", entry.destination.route)
            assertEquals(code, entry.arguments!!.getString("code"))
            // A handled link leaves pendingDeepLink null.
            assertNull(activity.pendingDeepLink.value)
        }
    }
}
