package app.sync2

import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.data.local.AddonPreferences
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteSyncClient(private val postgrest: Postgrest, private val authManager: AuthManager, private val addonPreferences: AddonPreferences, private val profileManager: ProfileManager, private val syncClientIdentity: ClientIdentityProvider) {

    private suspend fun <T> retryWithAuthRefresh(block: suspend () -> T): T {
        return try { block() } catch (e: Exception) {
            if (authManager.handleAuthError(e)) block() else throw e
        }
    }

    suspend fun fetchOnIo() = withContext(Dispatchers.IO) { runCatching { } }

    suspend fun saveOnIo() = withContext(Dispatchers.IO) { runCatching { } }

    private fun normalizeManifestUrl(url: String): String {
        val trimmed = url.trim().trimEnd(*charArrayOf())
        val queryIndex = trimmed.indexOf('?')
        val base = if (queryIndex >= 0) trimmed.substring(0, queryIndex) else trimmed
        val query = if (queryIndex >= 0) trimmed.substring(queryIndex) else ""
        val canonicalBase = if (base.endsWith("/manifest.json", ignoreCase = true)) {
            base.dropLast("/manifest.json".length).trimEnd(*charArrayOf())
        } else {
            base.trimEnd(*charArrayOf())
        }
        return "$canonicalBase$query"
    }
}
