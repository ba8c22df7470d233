/*
 * Checks how IntentNavigationEffect handles a channel-program intent that carries series, episode
 * and stream-launch extras. The first test hands the intent to a running activity through
 * newIntent and waits until the screen moves from home to the program's title, then expects
 * incomingIntent to be cleared. The second invokes the effect directly with the layout not yet
 * chosen and expects navigation to stay home and the intent to stay pending.
 */
package intents

import android.content.Intent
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
import org.junit.Assert.assertSame
import org.junit.Test
import androidx.compose.ui.platform.ComposeScreen
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import testutil.openHome
import testutil.waitFor
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A TV-channel program intent opens its streams once the layout is chosen, and is then marked handled. */
@RunWith(RobolectricTestRunner::class)
class IntentNavigationEffectTest {
    private val activity = MainActivity()
    /**
     * A graph whose only destination is home, so any navigation by the effect would change the
     * route read back in waitsForLayoutChoice.
     */
    private val nav = NavHostController(null).apply {
        graph = NavGraphBuilder("home").apply {
            addDestination(NavDestination("home"))
        }.build()
    }
    // As TvChannelSync builds it (the running app's test adds a stream URL).
    private val intent = Intent(Intent.ACTION_VIEW)
        .putExtra("contentId", "tt7").putExtra("contentType", "series").putExtra("videoId", "tt7:1:2")
        .putExtra("name", "Show").putExtra("season", 1).putExtra("episode", 2).putExtra("launchMode", "stream")

    /**
     * The intent is stored as pending first, so the test can see whether the effect consumes it;
     * the unconfined scope runs the effect's work on this thread until it first suspends.
     */
    private fun run(layoutChosen: Boolean) = runBlocking {
        activity.incomingIntent.value = intent
        IntentNavigationEffect(layoutChosen, activity, nav, mutableStateOf(intent), null, 17).invoke(CoroutineScope(Dispatchers.Unconfined))
    }

    @Test
    fun aChannelProgramDeliveredToTheRunningAppOpensItsStreams() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        openHome()
        waitFor { "Home no addons" in ComposeScreen.texts() }
        // The launcher hands the program's "play" intent to the running activity.
        controller.newIntent(Intent(intent).putExtra("streamUrl", "http://localhost/v.m3u8").putExtra("episodeTitle", "Two"))
        // Both conditions must hold: the title alone could show while home is still on screen.
        waitFor { "Show" in ComposeScreen.texts() && "Home no addons" !in ComposeScreen.texts() }
        assertTrue(ComposeScreen.texts().any { "Two" in it })
        // Once handled, the activity's pending intent is cleared to null.
        assertNull(controller.get().incomingIntent.value)
    }

    @Test
    fun waitsForLayoutChoice() {
        run(layoutChosen = false)
        assertEquals("home", nav.currentBackStackEntry!!.destination.route)
        // The same instance is still pending, so it can be handled once a layout is chosen.
        assertSame(intent, activity.incomingIntent.value)
    }
}
