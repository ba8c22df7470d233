/*
 * Drives the real MainActivity under Robolectric and writes a found release straight into
 * UpdateViewModel's mutable state. It then clicks the banner's close button through ComposeScreen.
 * The checks come in order: the tag text leaves the screen, the state stops reporting an update,
 * and the tag reaches the stored skipped version.
 */
package app.update

import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.update2.AppUpdate
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openHome
import testutil.waitFor

/** The update banner's close skips the offered release: the banner goes and its tag is kept as the skipped version. */
@RunWith(RobolectricTestRunner::class)
class UpdateBannerCloseTest {
    @Test
    fun closingTheBannerSkipsTheOfferedRelease() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        val updates = hiltViewModel<UpdateViewModel>(activity)
        // Copying the current state keeps every other field as loaded. The tag "v2.0" is the text
        // that the later waits look for.
        updates.mutableState.value = updates.state.value.copy(
            update = AppUpdate("v2.0", "Sysalin 2.0", "Notes", null, "app.apk", "http://localhost/app.apk", null),
            isUpdateAvailable = true, showBanner = true,
        )
        waitFor { "v2.0" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.update_close)))
        waitFor { "v2.0" !in ComposeScreen.texts() }
        assertFalse(updates.state.value.isUpdateAvailable)
        // The stored value is polled first and asserted afterwards, so a write that lands after
        // the banner closes does not fail the test.
        waitFor { runBlocking { updates.updatePreferences.skippedVersionFlow.first() } == "v2.0" }
        assertEquals("v2.0", runBlocking { updates.updatePreferences.skippedVersionFlow.first() })
    }
}
