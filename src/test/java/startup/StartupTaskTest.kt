package startup

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeScreen
import app.auth.AuthManager
import app.di.ServiceComponent
import app.sync2.ProfileSyncService
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.forgetBackendSession
import testutil.waitFor as waitUntil
import testutil.waitForTimed

/**
 * Onboarding's finish: without a full account it skips the profile sync and marks onboarding done; with one it pushes the
 * profiles, trying again after a failed push, before it does.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTaskTest {
    @Test
    fun finishWithoutAccountStoresTheOnboardingFlag() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.authManager.authState.value is AuthState.FullAccount)
        val syncing = mutableStateOf(false)
        val onboardingDone = mutableStateOf(false)

        runBlocking {
            StartupTask(activity, syncing, onboardingDone).invoke(this)
            assertTrue(onboardingDone.value)
            assertFalse(syncing.value)
            assertTrue(activity.authQrPreferences.hasSeenAuthQrFlow.first())
        }
    }

    @Test
    fun aFullAccountsFinishTriesAFailedProfilePushAgainThenMarksOnboardingDone() {
        val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        try {
            val context = RuntimeEnvironment.getApplication()
            forgetBackendSession(backend.baseUrl)
            context.getSharedPreferences("server_configuration", 0).edit()
                .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The app's graph read the server setting at start: the account and its profile sync come from a graph built now.
            val graph = ServiceComponent(androidx.appcompat.view.a_2(context))
            activity.authManager = graph.authManagerProvider.get() as AuthManager
            activity.profileSyncService = graph.profileSyncServiceProvider.get() as ProfileSyncService
            runBlocking {
                withTimeout(15_000) { activity.authManager.authState.first { it == AuthState.SignedOut } }
                assertTrue(activity.authManager.signIn("viewer@example.org", "secret").isSuccess)
                withTimeout(15_000) { activity.authManager.authState.first { it is AuthState.FullAccount } }
            }
            // The backend refuses the first two pushes; the third, a second after the second, goes through.
            backend.rpcFailures["sync_push_profiles"] = 2
            waitUntil { "Get started" in ComposeScreen.texts() }
            assertTrue(ComposeScreen.click("Get started"))
            // Onboarding ends only once the pushes are through (their pauses on the main clock).
            waitForTimed { "Experience mode choose title" in ComposeScreen.texts() }
            assertEquals(3, backend.calls.count { it.first == "sync_push_profiles" })
            assertTrue(runBlocking { activity.authQrPreferences.hasSeenAuthQrFlow.first() })
        } finally {
            backend.stop()
        }
    }
}
