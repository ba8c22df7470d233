/*
 * Drives the running app's crash-report switch through its DataStore and checks that Sentry
 * follows. Building MainActivity starts the app with reporting off. The test writes true and then
 * false under the store's enabledKey, and after each write it polls until Sentry.isEnabled and
 * SentryBootstrap.initialized agree.
 */
package app.telemetry

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.MainActivity
import com.sysalin.tv.SysalinApplication
import io.sentry.Sentry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

/** The stored crash-report switch turns Sentry on and off in the running app. */
@RunWith(RobolectricTestRunner::class)
class CrashReportingSwitchTest {
    @Test
    fun theStoredSwitchStartsAndStopsCrashReporting() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val store = (activity.application as SysalinApplication).addonEntity
        // Off until the user turns it on.
        assertFalse(Sentry.isEnabled())
        runBlocking { store.dataStore.edit { it[store.enabledKey] = true } }
        // The switch is observed asynchronously, so the test polls instead of asserting right
        // after the edit.
        waitFor { Sentry.isEnabled() && SentryBootstrap.initialized }
        runBlocking { store.dataStore.edit { it[store.enabledKey] = false } }
        waitFor { !Sentry.isEnabled() && !SentryBootstrap.initialized }
    }
}
