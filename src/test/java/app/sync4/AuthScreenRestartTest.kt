package app.sync4

import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.ComposableRestartLambda
import app.dispatch.ComposeLambda2
import app.dispatch.ContentRestartLambda
import app.dispatch.ObjectContent
import app.player.RetryDelayLambda
import app.settings.DialogContentLambda2
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

/**
 * The sign-in screen's recompose blocks, as AuthScreen sets them on its scopes: each redraws its composable with the
 * arguments it was composed with (first-commit RetryDelayLambda variant 2 the counters, DialogContentLambda2 mode 2
 * one counter, ContentRestartLambda kind 1 the sign-in content, ObjectContent variant 2 the QR panel, ComposeLambda2 kind 12
 * the manual code section, ComposableRestartLambda kind 21 the email form).
 */
@RunWith(RobolectricTestRunner::class)
class AuthScreenRestartTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The sign-in screen's state as its view model starts it. */
    private fun state() = hiltViewModel<AccountViewModel>(activity).uiState.value

    @Test
    fun countersRestartWithTheirStats() {
        activity.setContent { RetryDelayLambda(FullAccountInfo(1, 3, 42, 17), false, 0).invoke(currentComposer, 0) }
        waitFor { "17" in ComposeScreen.texts() }
        assertTrue(listOf("3", "1", "42", activity.getString(R.string.account_stat_library)).all { it in ComposeScreen.texts() })
    }

    @Test
    fun oneCounterRestartsWithItsValueAndLabel() {
        activity.setContent { DialogContentLambda2(0, 2, "12", "Addons", Modifier).invoke(currentComposer, 0) }
        waitFor { "Addons" in ComposeScreen.texts() }
        assertEquals(listOf("12", "Addons"), ComposeScreen.texts())
    }

    @Test
    fun signInContentRestartsInItsMode() {
        activity.setContent {
            ContentRestartLambda(Modifier, state(), false, false, true, { _: Any?, _: Any? -> Unit }, {}, {},
                b2.a0(), 0).invoke(currentComposer, 0)
        }
        waitFor { ComposeScreen.textFields().size == 2 }
        assertTrue(activity.getString(R.string.auth_email_sign_in) in ComposeScreen.texts())
    }

    @Test
    fun qrPanelRestartsWithItsState() {
        activity.setContent { ObjectContent(state().copy(isLoading = true), 0, 2).invoke(currentComposer, 0) }
        waitFor { activity.getString(R.string.auth_qr_generating) in ComposeScreen.texts() }
    }

    @Test
    fun manualCodeRestartsWithItsAddressAndCode() {
        activity.setContent { ComposeLambda2("http://link.example/link", "ABC-123", null, false, 0, 12).invoke(currentComposer, 0) }
        waitFor { "ABC-123" in ComposeScreen.texts() }
        assertTrue(activity.getString(R.string.auth_qr_manual_instruction, "link.example/link") in ComposeScreen.texts())
    }

    @Test
    fun emailFormRestartsWithItsError() {
        activity.setContent {
            ComposableRestartLambda(0, 21, state().copy(error = "Invalid login credentials"), { _: Any?, _: Any? -> Unit }, b2.a0())
                .invoke(currentComposer, 0)
        }
        waitFor { "Invalid login credentials" in ComposeScreen.texts() }
        assertEquals(2, ComposeScreen.textFields().size)
    }

    /** The QR's countdown runs down through its producer (app.sync.SuspendTask task 12 stamping the time each second). */
    @Test
    fun qrCountdownRunsDown() {
        val expiresAt = System.currentTimeMillis() + 2_500
        activity.setContent { AuthScreen.QrExpiryCountdown(expiresAt, currentComposer, 0) }
        waitFor { activity.getString(R.string.auth_qr_expires, "00:02") in ComposeScreen.texts() }
        testutil.waitForTimed { activity.getString(R.string.auth_qr_expires, "00:00") in ComposeScreen.texts() }
    }
}
