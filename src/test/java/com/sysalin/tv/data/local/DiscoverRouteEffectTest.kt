/*
 * Drives MainActivity under Robolectric through the Compose screen helpers. The test reaches home,
 * moves Discover into the sidebar through the activity's layout preference store and opens
 * Discover from there. It then switches Discover off and waits until the shell is back on home
 * without showing the disabled page.
 */
package com.sysalin.tv.data.local

import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.DiscoverLocation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openHome
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class DiscoverRouteEffectTest {
    /** Discover opened from the sidebar, then switched off: the shell leaves it for home (the first commit's navigateDiscover). */
    @Test
    fun discoverSwitchedOffWhileShownGoesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        waitFor { "Home no addons" in ComposeScreen.texts() }
        runBlocking { activity.layoutPreferenceStore.setDiscoverLocation(DiscoverLocation.IN_SIDEBAR) }
        // Back on home opens the sidebar, which holds the Discover entry.
        assertTrue(ComposeScreen.pressBack())
        val discover = activity.getString(R.string.nav_discover)
        waitFor { ComposeScreen.findClickable(discover) != null }
        assertTrue(ComposeScreen.click(discover))
        // The home text disappearing shows that Discover has replaced home.
        waitFor { "Home no addons" !in ComposeScreen.texts() }

        runBlocking { activity.layoutPreferenceStore.setDiscoverLocation(DiscoverLocation.OFF) }
        // Both conditions must hold: home is shown again, and the disabled title is absent, so the
        // shell navigated away instead of rendering the disabled notice.
        waitFor { "Home no addons" in ComposeScreen.texts() && activity.getString(R.string.discover_disabled_title) !in ComposeScreen.texts() }
    }
}
