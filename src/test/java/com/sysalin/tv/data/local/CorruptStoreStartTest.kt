package com.sysalin.tv.data.local

import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.TestSysalinApplication
import androidx.datastore.preferences.core.emptyPreferences
import app.data.tvchannel.tvChannelDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import testutil.waitFor as waitUntil

/** A store file that can't be read is replaced by empty preferences rather than stopping the start. */
@RunWith(RobolectricTestRunner::class)
class CorruptStoreStartTest {
    /** Spoils the onboarding, profiles, profile lock, crash-report, TV channel and debug stores before the service graph reads them. */
    class CorruptStoresApp : TestSysalinApplication() {
        override fun onCreate() {
            for (name in listOf("app_onboarding", "profile_settings", "profile_lock_state", "sentry_settings", "tv_channel_prefs", "debug_settings")) {
                File(filesDir, "datastore/$name.preferences_pb").apply { parentFile!!.mkdirs() }.writeText("not a store")
            }
            super.onCreate()
        }
    }

    @Test
    @Config(application = CorruptStoresApp::class)
    fun unreadableStoresStartAfresh() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))
        // The replaced file takes the new flag.
        waitUntil { activity.onboardingDone.value == true }
        // The profiles' store says in the log that it was reset (SelectorMapper's last kind).
        assertTrue(ShadowLog.getLogsForTag("ProfileDataStore").any { "resetting to empty" in it.msg })
        // The profile lock and crash-report stores read empty (their handlers: SwitchLambda kinds 1 and 2).
        assertEquals(emptyPreferences(), runBlocking { activity.pinDataStore.data.first() })
        assertEquals(emptyPreferences(), runBlocking { activity.sentrySettingsDataStore.data.first() })
        // So does the TV channel's store (its handler: app.ui.MappingFunction kind 7).
        assertEquals(emptyPreferences(), runBlocking { activity.tvChannelDataStore.data.first() })
        // So does the debug store the member-access check reads at start (its handler: network.DispatchFunction kind 6).
        assertEquals(emptyPreferences(), runBlocking { activity.debugDataStore.data.first() })
    }
}
