package ui.catalog2

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor as waitUntil

@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    @Test
    fun advancedModeLeadsToLayoutSelectionThenHome() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))

        // No mode is stored yet, so the graph starts at mode selection.
        waitUntil { "Experience mode choose title" in ComposeScreen.texts() }
        assertTrue("Experience mode essential" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click("Experience mode advanced"))

        waitUntil { "Layout selection welcome" in ComposeScreen.texts() }
        assertTrue("Experience mode choose title" !in ComposeScreen.texts())

        // Continue stores the layout and goes home.
        assertTrue(ComposeScreen.click("Layout selection continue"))
        waitUntil { "Layout selection welcome" !in ComposeScreen.texts() }
        val layouts = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        waitUntil { runBlocking { (layouts.layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore).hasChosenLayout.first() } }
    }

}
