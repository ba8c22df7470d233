/*
 * Checks the activity's ambient idle timer on a launched MainActivity by advancing Robolectric's
 * main Looper clock instead of waiting. One test sets a one-minute timeout and expects the
 * screensaver state between 50 and 65 quiet seconds. It then expects a key press to end it and
 * start a new full minute. The other turns ambient mode off and expects six quiet minutes never to
 * start it.
 */
package slideshow

import android.os.Looper
import android.view.KeyEvent
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.AmbientModeViewModel
import app.settings.KeyListCallback
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AmbientIdleStartTest {
    @Test
    fun theScreensaverIsDueAfterTheSetIdleMinutesAndInputPutsItOff() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One idle minute, as the settings' timeout picker stores it (the first commit's KeyListCallback kind 0).
        KeyListCallback(hiltViewModel<AmbientModeViewModel>(activity), mutableStateOf(true), 0).invoke(1)
        // Runs what the setting change posted to the main thread before the clock is moved.
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
        assertFalse(activity.ambientIdle.active.value)
        // 50 + 15 = 65 s, past the one-minute timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue(activity.ambientIdle.active.value)

        // A key through the activity's window ends it and restarts the clock.
        activity.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertFalse(activity.ambientIdle.active.value)
        // 61 s after the key it is active again, so the key restarted the count and did not only
        // hide the screensaver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(activity.ambientIdle.active.value)
    }

    @Test
    fun withAmbientModeOffTheScreensaverNeverComes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = hiltViewModel<AmbientModeViewModel>(activity)
        // setEnabled suspends, so it runs in the activity's scope; the idle() that follows lets it
        // finish.
        activity.lifecycleScope.launch { settings.setEnabled(false) }
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertFalse(activity.ambientIdle.active.value)
    }
}
