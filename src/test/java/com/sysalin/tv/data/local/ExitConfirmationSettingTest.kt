/*
 * Opens MainActivity on home and writes the theme store's exit confirmation flag as false straight
 * into its DataStore, then waits until the store's exitConfirmation value reflects it. The first
 * back press on home has to leave the activity running. The second has to finish it without the
 * confirm-exit toast. The idle helper drains the main looper between presses so the back handling
 * can complete.
 */
package com.sysalin.tv.data.local

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import androidx.datastore.preferences.core.edit
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.openHome
import testutil.waitFor

/** The theme store's exit confirmation (ThemeSettingsFlowLambda index 0) as the shell's back handling reads it. */
@RunWith(RobolectricTestRunner::class)
class ExitConfirmationSettingTest {
    @Test
    fun exitConfirmationTurnedOffLeavesOnTheFirstBackWithoutAToast() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        waitFor { "Home no addons" in ComposeScreen.texts() }
        val store = activity.appearanceStore
        // The test method isn't suspending, so the edit runs under runBlocking.
        runBlocking { store.dataStore.edit { it[store.exitConfirmationKey] = false } }
        // The store's value is collected asynchronously, so the test waits for it to catch up
        // before pressing back.
        waitFor { !store.exitConfirmation.value }
        // The setting's collector (BooleanCollector) resumes through its frame when its downstream suspends.
        @Suppress("UNCHECKED_CAST")
        val read = BooleanMappedFlow(store.dataStore.data, store, 1) as Flow<Any?>
        // The yield in onEach makes the downstream suspend on each value, and the stored false
        // still has to come through.
        assertEquals(false, runBlocking { read.onEach { yield() }.first() })

        // Back on home opens the sidebar, then leaves at once.
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertFalse(activity.isFinishing)
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertFalse(ShadowToast.showedToast(activity.getString(com.sysalin.tv.R.string.confirm_exit_toast)))
        assertTrue(activity.isFinishing)
    }

    private fun idle() {
        // Five rounds of draining the main looper with 20 ms sleeps give work posted from other
        // threads a chance to reach the main thread and run.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }
}
