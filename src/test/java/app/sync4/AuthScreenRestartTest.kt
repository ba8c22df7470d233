/*
 * Checks that the sign-in screen's QR expiry countdown, composed alone in a fully set-up
 * MainActivity, ticks down to zero by reading the formatted remaining time from the composed
 * texts.
 */
package app.sync4

import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

/** The sign-in screen's QR countdown. */
@RunWith(RobolectricTestRunner::class)
class AuthScreenRestartTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own activity,
     * already created, started and resumed by setup().
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The QR's countdown runs down through its producer (app.sync.SuspendTask task 12 stamping the time each second). */
    @Test
    fun qrCountdownRunsDown() {
        // Setting the expiry 2,500 ms ahead leaves time for 00:02 to appear before the clock
        // reaches zero.
        val expiresAt = System.currentTimeMillis() + 2_500
        activity.setContent { AuthScreen.QrExpiryCountdown(expiresAt, currentComposer, 0) }
        waitFor { activity.getString(R.string.auth_qr_expires, "00:02") in ComposeScreen.texts() }
        // This wait covers the seconds the countdown needs to reach zero.
        testutil.waitForTimed { activity.getString(R.string.auth_qr_expires, "00:00") in ComposeScreen.texts() }
    }
}
