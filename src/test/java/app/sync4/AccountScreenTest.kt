package app.sync4

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.navigation.ComposableRoute
import app.settings.AppUtils
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import io.github.jan.supabase.auth.user.UserSession
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.startWithBackend
import testutil.waitFor
import testutil.waitForTimed

/**
 * The account route: with a session in the app's backend client, it shows the account's e-mail
 * and per-profile stats under the profiles' current names; sign-out, confirmed, turns it to the signed-out notice (the default backend doesn't resolve here,
 * so the session ends on the device).
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    @Test
    fun showsTheAccountAndSignsOut() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<AccountViewModel>(activity)
        val session = Json { ignoreUnknownKeys = true }.decodeFromString(UserSession.serializer(),
            """{"access_token": "a", "refresh_token": "r", "expires_in": 3600, "token_type": "bearer",
                "user": {"id": "u1", "aud": "authenticated", "email": "viewer@example.org"}}""")
        runBlocking { viewModel.authManager.auth.importSession(session, autoRefresh = false) }
        showAccountRoute(activity)
        fun text(id: Int) = activity.getString(id)

        waitFor { "viewer@example.org" in ComposeScreen.texts() }
        assertTrue(text(R.string.account_signed_in_label) + "  " in ComposeScreen.texts())
        // The per-profile stats follow a profile's new name.
        waitFor { "Profile 1" in ComposeScreen.texts() }
        val profiles = viewModel.profileManager
        runBlocking { profiles.saveProfile(profiles.profiles.value.first().copy(name = "Den")) }
        waitFor { "Den" in ComposeScreen.texts() && "Profile 1" !in ComposeScreen.texts() }
        // The button opens the confirmation; its own sign-out (the last one shown) signs out.
        assertTrue(ComposeScreen.click(text(R.string.accounts_sign_out)))
        waitFor { text(R.string.cancel) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(text(R.string.accounts_sign_out)))
        waitFor { text(R.string.auth_notice_sysalin_logged_out) in ComposeScreen.texts() }
        assertTrue("viewer@example.org" !in ComposeScreen.texts())
    }

    /**
     * Signed out, with the server's TV sign-in page set, the page opens a device-link session and shows its code;
     * once a phone approves it, the account signs in and the session's polling ends.
     */
    @Test
    fun signsInByQrCodeOnTheAccountPage() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
                .putString("tv_login_url", backend.baseUrl + "/tv-login").putString("link_url", "http://link.example/link").commit()
            val (activity, viewModel) = startWithBackend(backend.baseUrl, AccountViewModel::class)
            showAccountRoute(activity)
            val shortCode = Regex("[A-Z0-9]{3}-[A-Z0-9]{3}")
            waitForTimed { ComposeScreen.texts().any { shortCode.matches(it) } }
            assertTrue(activity.getString(R.string.auth_qr_manual_instruction, "link.example/link") in ComposeScreen.texts())
            val code = ComposeScreen.texts().first { shortCode.matches(it) }.replace("-", "")
            assertTrue(backend.approveTvLogin(code, "viewer@example.org"))
            waitForTimed { "viewer@example.org" in ComposeScreen.texts() }
            waitFor { viewModel.qrCode == null }
            assertNull(viewModel.uiState.value.qrLoginCode)
        } finally {
            backend.stop()
        }
    }

    /** Signed out, a QR session the backend can't open shows its error once: in the sign-in screen's QR panel. */
    @Test
    fun showsAFailedQrSessionOnce() {
        val backend = LocalBackend(emptyMap(), "localhost").apply { start() }
        RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
            .putString("tv_login_url", backend.baseUrl + "/tv-login").commit()
        backend.stop()
        val (activity, viewModel) = startWithBackend(backend.baseUrl, AccountViewModel::class)
        showAccountRoute(activity)
        waitForTimed { viewModel.uiState.value.error != null }
        val error = viewModel.uiState.value.error!!
        waitFor { error in ComposeScreen.texts() }
        assertEquals(1, ComposeScreen.texts().count { it == error })
    }

    /** Composes the account route (5) as the navigation graph does. */
    private fun showAccountRoute(activity: MainActivity) {
        val nav = NavHostController(null)
        val route = ComposableRoute(nav, 5)
        val builder = NavGraphBuilder("account")
        AppUtils.addNavDestination(builder, "account", null, route)
        nav.graph = builder.build()
        activity.setContent { route.invoke(AnimatedContentScopeInstance, nav.currentBackStackEntry!!, currentComposer, 0) }
    }
}
