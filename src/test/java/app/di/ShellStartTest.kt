package app.di

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The root flow from a first launch to the shell's home, its startup splash and its exit. */
@RunWith(RobolectricTestRunner::class)
class ShellStartTest {
    @Test
    fun homeReleasesTheSplashAndBackExpandsTheSidebarThenConfirmsExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))
        waitUntil { "Experience mode advanced" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Experience mode advanced"))
        waitUntil { "Layout selection continue" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Layout selection continue"))

        // No addon is installed: home's load ends with its empty state, releasing the splash's gate.
        val splash = activity.getString(com.sysalin.tv.R.string.startup_splash_loading)
        waitUntil { "Home no addons" in ComposeScreen.texts() && splash !in ComposeScreen.texts() }

        // On home, back first opens the sidebar, then asks to confirm, then leaves.
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertFalse(activity.isFinishing)
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertTrue(ShadowToast.showedToast(activity.getString(com.sysalin.tv.R.string.confirm_exit_toast)))
        assertFalse(activity.isFinishing)
        assertTrue(ComposeScreen.pressBack())
        idle()
        assertTrue(activity.isFinishing)
    }

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: ${ComposeScreen.texts()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
