/*
 * Launches MainActivity and polls its uiPrefs state until the stored experience mode has loaded,
 * then checks the defaults a fresh install starts with. It then writes layout, sidebar and
 * discover choices to the layout store, plus mode and addon-skip values to the active profile's
 * settings store. Finally it polls until the activity's state reflects all of them at once.
 */
package app.di

import android.os.Looper
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity's startup settings follow the layout, appearance and profile stores through SettingsStateBuilder. */
@RunWith(RobolectricTestRunner::class)
class MainUiPrefsFlowTest {
    /**
     * Runs up to 200 rounds, each idling the main looper and sleeping 10 ms. It returns the first
     * value that meets the condition; otherwise it returns the last value unchecked, so the
     * caller's assertions report what was missing.
     */
    private fun settle(activity: MainActivity, until: (MainUiPrefs) -> Boolean): MainUiPrefs {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val prefs = activity.uiPrefs.value as MainUiPrefs
            if (until(prefs)) return prefs
            Thread.sleep(10)
        }
        return activity.uiPrefs.value as MainUiPrefs
    }

    @Test
    fun storedChoicesReachTheRootSettings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A null mode only means "none stored" once the loaded flag is set, so the test waits for
        // that flag first.
        val fresh = settle(activity) { it.experienceModeLoaded }
        assertTrue(fresh.experienceModeLoaded)
        assertNull(fresh.experienceMode)
        // hasChosenLayout is nullable, so it is compared with false rather than asserted false.
        assertEquals(false, fresh.hasChosenLayout)

        runBlocking {
            activity.layoutPreferenceStore.setLayout(HomeLayout.GRID)
            activity.layoutPreferenceStore.setModernSidebarEnabled(true)
            activity.layoutPreferenceStore.setDiscoverLocation(DiscoverLocation.IN_SIDEBAR)
            val flows = activity.profileSettingsFlows
            // The write goes to the store of the currently active profile id, the store whose
            // flows feed the activity.
            flows.factory.dataStoreFor(flows.profileManager.activeProfileId.value, ProfileSettingsFlows.PROFILE_SETTINGS_STORE)
                .edit { it[flows.modeKey] = ExperienceMode.ESSENTIAL.name; it[flows.addonSetupSkippedKey] = true }
        }
        // The stores emit independently, so all four values are awaited together before any
        // assertion runs.
        val chosen = settle(activity) { it.experienceMode != null && it.hasChosenLayout == true && it.modernSidebarEnabled && it.addonSetupSkipped }
        assertEquals(ExperienceMode.ESSENTIAL, chosen.experienceMode)
        assertEquals(true, chosen.hasChosenLayout)
        assertTrue(chosen.modernSidebarEnabled)
        assertTrue(chosen.addonSetupSkipped)
        assertEquals(DiscoverLocation.IN_SIDEBAR, chosen.discoverLocation)
        // Nothing set the blur preference, so it keeps its false default.
        assertFalse(chosen.modernSidebarBlurPref)
    }
}
