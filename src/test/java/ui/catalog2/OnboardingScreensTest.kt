/*
 * This test launches MainActivity and walks onboarding by the texts on screen. It goes from Get
 * started to mode selection, picks advanced, picks the GRID layout and continues to home. It then
 * checks that the mode was stored, through the ExperienceModeViewModel, and that the layout was
 * stored, through the app component's LayoutPreferenceDataStore. Each step waits for its screen's
 * text before clicking, since the screens come in asynchronously.
 */
package ui.catalog2

import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor as waitUntil

@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    @Test
    fun advancedModeLeadsToLayoutSelectionThenHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))

        // No mode is stored yet, so the graph starts at mode selection.
        waitUntil { "Experience mode choose title" in ComposeScreen.texts() }
        assertTrue("Experience mode essential" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click("Experience mode advanced"))

        waitUntil { "Layout selection welcome" in ComposeScreen.texts() }
        // The mode screen has left, so the advanced card moved on to layout selection instead of
        // showing it again.
        assertTrue("Experience mode choose title" !in ComposeScreen.texts())
        // The card stored its mode (the first commit's ExperienceModeLauncher, through IntentBlock kind 11).
        val modes = androidx.hilt.navigation.compose.hiltViewModel<ExperienceModeViewModel>(activity)
        // The mode is written asynchronously, so the test polls the stored name instead of reading
        // it once.
        waitUntil { runBlocking { modes.experienceMode.first() } == com.sysalin.tv.domain.model.ExperienceMode.ADVANCED.name }

        // Continue stores the picked layout and goes home.
        assertTrue(ComposeScreen.click("GRID"))
        // GRID is picked first, so the stored layout can be told apart from a default.
        assertTrue(ComposeScreen.click("Layout selection continue"))
        waitUntil { "Layout selection welcome" !in ComposeScreen.texts() }
        // The data store is taken from the app's component, the instance the layout screen wrote
        // to.
        val layouts = ((RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent)
            .layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        // Both the chosen flag and GRID must be stored.
        waitUntil { runBlocking { layouts.hasChosenLayout.first() && layouts.selectedLayout.first() == HomeLayout.GRID } }
        // Home, with no addon installed yet, says so.
        waitUntil { activity.getString(R.string.home_no_addons) in ComposeScreen.texts() }
    }

}
