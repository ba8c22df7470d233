package app.sync4

import androidx.compose.ui.platform.ComposeScreen
import backend.LocalBackend
import com.sysalin.tv.R
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.openSettingsTab
import testutil.startWithBackend
import testutil.waitFor
import testutil.waitForTimed
import org.robolectric.RuntimeEnvironment

/**
 * The sign-in route (auth_qr_sign_in), opened from MainActivity's settings tab (its account row), against the local
 * backend stand-in that the server setting points at: the QR panel offers email sign-in; a refused password shows the backend's error, the right one signs in and shows the account.
 * With the server's TV sign-in page set, the panel opens a device-link session and shows its short code; once a phone
 * approves that code, the polling signs the account in.
 */
@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun signsInByEmail() {
        val (activity, viewModel) = startWithBackend(backend.baseUrl, AccountViewModel::class)
        fun text(id: Int) = activity.getString(id)
        // The way in: the settings tab's account row (the settings hub's link 23 to auth_qr_sign_in).
        openSettingsTab()
        assertTrue(ComposeScreen.click(text(R.string.settings_section_account)))

        waitFor { text(R.string.auth_qr_tagline) in ComposeScreen.texts() }
        assertTrue(text(R.string.auth_qr_unavailable) in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(text(R.string.account_signin_email_title)))
        waitFor { ComposeScreen.textFields().size == 2 }
        assertTrue(ComposeScreen.enterText(" viewer@example.org ", 0))
        assertTrue(ComposeScreen.enterText("wrong", 1))
        // While a sign-in runs, the button says so (the first commit's ComposeSwitchLambda kind 13).
        viewModel._uiState.update { it.copy(isLoading = true) }
        waitFor { text(R.string.auth_email_signing_in) in ComposeScreen.texts() }
        viewModel._uiState.update { it.copy(isLoading = false) }
        waitFor { text(R.string.auth_email_sign_in) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.auth_email_sign_in)))
        waitFor { ComposeScreen.texts().any { "Invalid login credentials" in it } }

        assertTrue(ComposeScreen.enterText("secret", 1))
        assertTrue(ComposeScreen.click(text(R.string.auth_email_sign_in)))
        waitFor { "viewer@example.org" in ComposeScreen.texts() }
        assertTrue(text(R.string.accounts_sign_out) in ComposeScreen.texts())
        // Signed in, the screen shows the account's counters (AuthScreen.AccountStatsRow).
        assertTrue(listOf(R.string.account_stat_addons, R.string.account_stat_library).all { text(it) in ComposeScreen.texts() })
        assertTrue(ComposeScreen.texts().none { "Invalid login credentials" in it })
    }

    private val shortCode = Regex("[A-Z0-9]{3}-[A-Z0-9]{3}")

    /** Opens the sign-in route with the server's TV sign-in and link pages set; returns the activity once a short code shows. */
    private fun openQrSignIn(): android.app.Activity {
        RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
            .putString("tv_login_url", backend.baseUrl + "/tv-login").putString("link_url", "http://link.example/link").commit()
        val activity = startWithBackend(backend.baseUrl, AccountViewModel::class).first
        openSettingsTab()
        assertTrue(ComposeScreen.click(activity.getString(R.string.settings_section_account)))
        waitForTimed { ComposeScreen.texts().any { shortCode.matches(it) } }
        return activity
    }

    private fun shownCode() = ComposeScreen.texts().first { shortCode.matches(it) }.replace("-", "")

    @Test
    fun signsInByQrCode() {
        val activity = openQrSignIn()
        assertTrue(activity.getString(R.string.auth_qr_manual_instruction, "link.example/link") in ComposeScreen.texts())
        assertTrue(backend.approveTvLogin(shownCode(), "viewer@example.org"))
        waitForTimed { "viewer@example.org" in ComposeScreen.texts() }
        assertTrue(activity.getString(R.string.accounts_sign_out) in ComposeScreen.texts())
    }

    /** An expired session ends and a new one opens with its own code, which still signs in. */
    @Test
    fun expiredQrCodeIsRenewed() {
        openQrSignIn()
        val first = shownCode()
        assertTrue(backend.expireTvLogin(first))
        waitForTimed { ComposeScreen.texts().any { shortCode.matches(it) } && shownCode() != first }
        assertTrue(backend.approveTvLogin(shownCode(), "viewer@example.org"))
        waitForTimed { "viewer@example.org" in ComposeScreen.texts() }
    }
}
