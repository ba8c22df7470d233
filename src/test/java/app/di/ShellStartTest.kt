package app.di

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.CatalogFocusState
import app.home.HomeViewModel
import app.metrics.MetricsState
import app.metrics.MetricsStateHolder
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import com.sysalin.tv.SysalinApplication
import app.profile.ProfileManager
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.offerDownloadedUpdate
import testutil.openHome
import testutil.waitFor as waitUntil
import testutil.waitForTimed

/** The root flow from a first launch to the shell's home, its startup splash and its exit. */
@RunWith(RobolectricTestRunner::class)
class ShellStartTest {
    @Test
    fun homeReleasesTheSplashThenSidebarNavigatesAndBackConfirmsExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()

        // No addon is installed: home's load ends with its empty state, releasing the splash's gate.
        val splash = activity.getString(com.sysalin.tv.R.string.startup_splash_loading)
        waitUntil { "Home no addons" in ComposeScreen.texts() && splash !in ComposeScreen.texts() }

        // On home, back opens the sidebar; selecting an item navigates to its route.
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertFalse(activity.isFinishing)
        // Each entry shows its icon badge (SidebarBadge) beside its label.
        assertTrue(ComposeScreen.findClickable("Library")!!.flatten().any { it.kind == "Icon" })
        assertTrue(ComposeScreen.click("Library"))
        waitUntil { "Home no addons" !in ComposeScreen.texts() && activity.getString(com.sysalin.tv.R.string.library_title) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.pressBack())
        waitUntil { "Home" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Home"))
        waitUntil { "Home no addons" in ComposeScreen.texts() }

        // Back on home opens the sidebar, then asks to confirm, then leaves.
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertTrue(ShadowToast.showedToast(activity.getString(com.sysalin.tv.R.string.confirm_exit_toast)))
        assertFalse(activity.isFinishing)
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updateBannerShowsReleaseNotesAndInstallAsksToAllowUnknownSources() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Installs not allowed yet (Robolectric's reset between tests leaves this flag as an earlier test set it).
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        openHome()
        // A downloaded update, as the update check leaves it.
        val apk = java.io.File(activity.cacheDir, "update.apk").apply { writeText("apk") }
        val install = offerDownloadedUpdate(activity, "## Faster start\n- Smaller **downloads**\n- [Notes](https://example.org/notes)", apk)
        // The notes button opens the release notes, shown as markdown (SysalinDialogContent); back closes them.
        assertFalse("Faster start" in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.update_release_notes)))
        waitUntil { "Faster start" in ComposeScreen.texts() }
        assertTrue("\u2022 Smaller downloads" in ComposeScreen.texts() && "\u2022 Notes" in ComposeScreen.texts())
        assertTrue(ComposeScreen.pressBack())
        waitUntil { "Faster start" !in ComposeScreen.texts() }
        // Installs are not allowed yet: the dialog leads to the system's unknown-sources page.
        assertTrue(ComposeScreen.click(install))
        val openSettings = activity.getString(com.sysalin.tv.R.string.update_open_settings)
        waitUntil { openSettings in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(openSettings))
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.action)
        // The dialog stays for the return from the system's page (LibraryActionDispatcher 6); its close button shuts it (5).
        assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.update_close)))
        waitUntil { openSettings !in ComposeScreen.texts() }
    }

    @Test
    fun partyLinkOpensThePartyScreenWhichExplainsItIsUnavailable() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        waitUntil { "Layout selection continue" !in ComposeScreen.texts() }
        activity.pendingDeepLink.value = "sysalin://party/ABC234"
        val title = activity.getString(com.sysalin.tv.R.string.party_title)
        waitUntil { title in ComposeScreen.texts() }
        // Not signed in with a full account: joining is blocked, so the keypad takes no keys.
        assertTrue(activity.getString(com.sysalin.tv.R.string.party_error_unavailable) in ComposeScreen.texts())
        assertFalse(ComposeScreen.click("A"))
        assertTrue(ComposeScreen.pressBack())
        waitUntil { title !in ComposeScreen.texts() }
    }

    @Test
    fun essentialModeWithoutAddonsAsksForSetupThenContinuesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))
        waitUntil { "Experience mode essential" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Experience mode essential"))
        // Essential mode with no addon installed stops at the setup screen, not at layout selection.
        val setupTitle = activity.getString(com.sysalin.tv.R.string.essential_setup_title)
        waitUntil { setupTitle in ComposeScreen.texts() }
        assertFalse("Layout selection continue" in ComposeScreen.texts())
        // Continuing for now is remembered: the shell's home follows.
        assertTrue(ComposeScreen.click(activity.getString(com.sysalin.tv.R.string.essential_addon_continue_for_now)))
        waitUntil { "Home no addons" in ComposeScreen.texts() && setupTitle !in ComposeScreen.texts() }
    }

    @Test
    fun modernSidebarShowsTheSelectedPillExpandsOnBackAndFoldsOnTheRightKey() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { activity.layoutPreferenceStore.setModernSidebarEnabled(true) }
        openHome()
        // Collapsed, the modern sidebar shows only the selected item's pill.
        waitUntil { "Home no addons" in ComposeScreen.texts() && "Home" in ComposeScreen.texts() }
        assertFalse("Library" in ComposeScreen.texts())

        assertTrue(ComposeScreen.pressBack())
        waitUntil { listOf("Search", "Library", "Settings").all { it in ComposeScreen.texts() } }
        assertTrue(ComposeScreen.click("Library"))
        waitUntil { "Library title" in ComposeScreen.texts() && "Search" !in ComposeScreen.texts() }
        assertTrue("Library" in ComposeScreen.texts())

        // Opened again, the right key (away from the sidebar) folds it back to the pill.
        assertTrue(ComposeScreen.pressBack())
        waitForTimed { "Search" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.pressKey(android.view.KeyEvent.KEYCODE_DPAD_RIGHT))
        waitForTimed { "Search" !in ComposeScreen.texts() && "Library" in ComposeScreen.texts() }
        // Folded, the pill's label hides after 3 s (the first commit's DebouncedFlagLambda kind 1).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000))
        assertTrue("Library" in ComposeScreen.texts())
        waitForTimed { "Library" !in ComposeScreen.texts() }
    }

    @Test
    fun withTwoProfilesThePickerComesAtStartAndTheSidebarsProfileEntryReturnsToIt() {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val profiles = graph.profileManagerProvider.get() as ProfileManager
        val kids = runBlocking { profiles.addProfile("Kids", "#00FF00", "fox")!! }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))
        // More than one profile: the picker comes before the experience-mode choice.
        waitUntil { "Kids" in ComposeScreen.texts() }
        assertEquals(false, activity.profilePicked.value)
        assertTrue(ComposeScreen.click("Kids"))
        waitUntil { "Experience mode advanced" in ComposeScreen.texts() }
        assertEquals(kids.id, profiles.activeProfileId.value)
        // The pick set the picker's picked flag as it began (its onManage, StateUpdateAction 3).
        assertEquals(true, activity.profilePicked.value)
        assertTrue(ComposeScreen.click("Experience mode advanced"))
        waitUntil { "Layout selection continue" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Layout selection continue"))
        waitUntil { "Home no addons" in ComposeScreen.texts() }

        // The open sidebar heads with the active profile, which leads back to the picker.
        assertTrue(ComposeScreen.pressBack())
        waitUntil { "Library" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Kids"))
        waitUntil { "Home no addons" !in ComposeScreen.texts() && "Profile 1" in ComposeScreen.texts() }
        assertEquals(false, activity.profilePicked.value)
    }

    @Test
    fun theShownRouteIsTheWindowsScreenStateForFrameMetrics() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        waitUntil { "Home no addons" in ComposeScreen.texts() }
        // The root view carries the frame-metrics holder; once frames are tracked (the holder has a state),
        // each route the shell shows becomes the window's "Screen" state.
        val holder = activity.window.decorView.rootView.getTag(com.sysalin.tv.R.id.metricsStateHolder) as MetricsStateHolder
        holder.state = MetricsState()
        assertTrue(ComposeScreen.pressBack())
        waitUntil { "Library" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Library"))
        waitUntil { holder.state!!.states["Screen"] == "library" }
    }

    @Test
    fun homeSelectedAgainFromTheSidebarForgetsHomesSavedFocus() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        waitUntil { "Home no addons" in ComposeScreen.texts() }
        val home = hiltViewModel<HomeViewModel>(activity)
        home.catalogState.value = CatalogFocusState("row", 3)
        assertTrue(ComposeScreen.pressBack())
        waitUntil { "Library" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Home"))
        waitUntil { home.countFlow.value == 1 }
        assertEquals(CatalogFocusState(), home.catalogState.value)
    }

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

}
