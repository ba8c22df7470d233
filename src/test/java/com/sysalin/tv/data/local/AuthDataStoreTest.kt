/*
 * Walks the Trakt device sign-in through AuthDataStore, reading the state flow's first value after
 * each step. Saving a device code sets the pending code, its expiry and its poll interval. Saving
 * a token replaces these with tokens, and clear removes the tokens.
 */
package com.sysalin.tv.data.local

import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.remote.dto.trakt.TraktDeviceCodeResponseDto
import com.sysalin.tv.data.remote.dto.trakt.TraktTokenResponseDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Trakt sign-in steps as the auth store keeps them. */
@RunWith(RobolectricTestRunner::class)
class AuthDataStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }

    @Test
    fun deviceCodeThenTokensThenSignOut() = runBlocking {
        val stores = PreferencesStore(context)
        val auth = AuthDataStore(stores, ProfileManager(ProfileDataStore(context), stores, CredentialStores.create(noop, noop, noop), context))

        // The expiry works out as 600 seconds, or 600,000 ms, added to requestedAtMillis
        // 1,000,000, giving 1,600,000.
        auth.saveDeviceCode(TraktDeviceCodeResponseDto("dev", "ABCD1234", "https://trakt.tv/activate", 600, 5), requestedAtMillis = 1_000_000)
        val pending = auth.state.first()
        // The code expires counted from the request, not from when it was saved.
        assertEquals(1_600_000L, pending.expiresAt)
        assertEquals("ABCD1234", pending.userCode)
        assertEquals(5, pending.pollInterval)
        assertFalse(pending.hasTokens)

        // An expiresIn of 7,776,000 seconds is 90 days and is kept as given.
        auth.saveToken(TraktTokenResponseDto("at", "bearer", 7776000, "rt", null, 1700000000))
        val signedIn = auth.state.first()
        assertTrue(signedIn.hasTokens)
        // Saving a token clears both the device code and its expiry.
        assertNull(signedIn.deviceCode)
        assertNull(signedIn.expiresAt)
        assertEquals(7776000, signedIn.expiresIn)
        // The first commit's token writer (PreferencesUpdateLambda 28) keeps a one-day expiry as seven days.
        auth.saveToken(TraktTokenResponseDto("at2", "bearer", 86400, "rt2", null, 1700000000))
        // The token's 86,400 seconds are read back as 604,800, which is 7 × 86,400.
        assertEquals(604800, auth.state.first().expiresIn)

        auth.clear()
        assertFalse(auth.state.first().hasTokens)
    }
}
