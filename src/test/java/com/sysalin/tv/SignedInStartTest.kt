/*
 * Runs under LocalBackendApplication, which starts a LocalBackend with one account and stores its
 * URL before the graph is built. Inside a 15-second timeout the test waits for the signed-out
 * state, signs in, and waits for a full account. Only then does it start MainActivity. It expects
 * the startup sync to have run with the key userId:1 and to have pushed profiles to the backend.
 */
package com.sysalin.tv

import app.auth.AuthManager
import app.di.ServiceComponent
import app.sync2.StartupSyncService
import backend.LocalBackend
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testutil.forgetBackendSession
import testutil.waitFor

/** Through the program: MainActivity started with a signed-in account runs the startup sync (ProfileStartupAction kind 1). */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackendApplication::class)
class SignedInStartTest {
    /**
     * backend is a lateinit companion field set in onCreate, so stop assumes the application was
     * created for this test.
     */
    @After
    fun stop() = LocalBackendApplication.backend.stop()

    @Test
    fun aSignedInStartRunsTheStartupSync() {
        val graph = (RuntimeEnvironment.getApplication() as SysalinApplication).b() as ServiceComponent
        val auth = graph.authManagerProvider.get() as AuthManager
        val sync = graph.startupSyncServiceProvider.get() as StartupSyncService
        val account = runBlocking {
            withTimeout(15_000) {
                auth.authState.first { it == AuthState.SignedOut }
                assertTrue(auth.signIn("viewer@example.org", "secret").isSuccess)
                auth.authState.first { it is AuthState.FullAccount } as AuthState.FullAccount
            }
        }
        // Signing in runs only the account's activity sync; the startup sync waits for the start.
        assertNull(sync.state)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { sync.state != null }
        // The expected key joins the account's userId and 1 with a colon, so a user id of u42
        // gives "u42:1".
        assertEquals("${account.userId}:1", sync.lastKey)
        assertTrue(LocalBackendApplication.backend.calls.any { it.first == "sync_push_profiles" })
    }
}

/** The app with its server setting pointed at a local backend stand-in before its graph is built. */
class LocalBackendApplication : SysalinApplication() {
    override fun onCreate() {
        // These steps run before super.onCreate so that the graph built there reads the local URL
        // and key.
        backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }
        forgetBackendSession(backend.baseUrl)
        // commit() writes synchronously, so the values are stored before super.onCreate runs.
        getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        super.onCreate()
    }

    companion object {
        /**
         * Reading this before onCreate has set it throws UninitializedPropertyAccessException.
         */
        lateinit var backend: LocalBackend
    }
}
