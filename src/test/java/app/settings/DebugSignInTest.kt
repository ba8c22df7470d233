/*
 * Signs in through the debug page's two text fields against a local backend that knows one email
 * and password. It checks the refusal message first, then that the right password leaves the auth
 * repository in a full-account state.
 */
package app.settings

import androidx.compose.ui.platform.ComposeScreen
import backend.LocalBackend
import com.sysalin.tv.domain.model.AuthState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.openSettingsTab
import testutil.startWithBackend
import testutil.waitFor

/**
 * The debug page's email sign-in (LoginHandler's SignInRequest, DebugActionLambda's sign-in case),
 * from MainActivity's settings tab, against the local backend stand-in the server setting points at.
 */
@RunWith(RobolectricTestRunner::class)
class DebugSignInTest {
    /**
     * One account exists on the backend. The backend starts with the test instance, and stop ends
     * it after each test.
     */
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aRefusedPasswordSaysWhyAndTheRightOneSignsIn() {
        // second is the AuthViewModel instance the screen uses, so its auth state can be checked
        // at the end.
        val viewModel = startWithBackend(backend.baseUrl, AuthViewModel::class).second
        openSettingsTab()
        assertTrue(ComposeScreen.click("Debug"))
        waitFor { ComposeScreen.textFields().size == 2 }
        // The email keeps its surrounding spaces in field 0 for both attempts, so the successful
        // sign-in shows that they are tolerated.
        assertTrue(ComposeScreen.enterText(" viewer@example.org ", 0))
        assertTrue(ComposeScreen.enterText("wrong", 1))
        assertTrue(ComposeScreen.click("Auth email sign in"))
        // The message must both carry the failure prefix and contain the backend's error text.
        waitFor { ComposeScreen.texts().any { it.startsWith("Debug generate result failed: ") && "Invalid login credentials" in it } }
        // Only the password field, index 1, is retyped; the email entered before stays.
        assertTrue(ComposeScreen.enterText("secret", 1))
        assertTrue(ComposeScreen.click("Auth email sign in"))
        waitFor { "Debug signin success" in ComposeScreen.texts() }
        assertTrue(viewModel.authRepository.authState.value is AuthState.FullAccount)
    }
}
