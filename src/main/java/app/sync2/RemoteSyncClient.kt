/*
 * Reads and writes the signed-in account's addon list for the active profile through Postgrest.
 * Both public calls run on the IO dispatcher inside runCatching, so any error comes back as a
 * failed Result, including the case where the auth state is not a full account. Each remote call
 * goes through retryWithAuthRefresh. Fetched addresses are made canonical by normalizeManifestUrl,
 * while saves append /manifest.json to each base address.
 */
package app.sync2

import app.auth.AuthManager
import app.profile.ProfileManager
import app.settings.ListLambda
import com.sysalin.tv.data.local.AddonPreferences
import com.sysalin.tv.data.remote.supabase.SupabaseAddon
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AuthState
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RemoteSyncClient(val postgrest: Postgrest, private val authManager: AuthManager, private val addonPreferences: AddonPreferences, private val profileManager: ProfileManager, private val syncClientIdentity: ClientIdentityProvider) {

    private suspend fun <T> retryWithAuthRefresh(block: suspend () -> T): T {
        return try { block() } catch (e: Exception) {
            // The block runs at most twice. If the auth manager does not handle the first error,
            // or the retry also fails, the exception propagates.
            if (authManager.handleAuthError(e)) block() else throw e
        }
    }

    /**
     * The account's addons of the active profile (its rows of the addons table, in their order),
     * each under its canonical address with its name and switch; signed out, a failure.
     */
    suspend fun fetchOnIo() = withContext(Dispatchers.IO) { runCatching {
        val account = authManager.authState.value as? AuthState.FullAccount ?: error("Not signed in")
        val rows = retryWithAuthRefresh { RemoteItemsFetch(0, this@RemoteSyncClient, account.userId, profileManager.activeProfileId.value).fetch() }
        // Rows that are not SupabaseAddon are dropped. The rest are ordered by sortOrder, and the
        // canonical address serves as both id and baseUrl.
        rows.filterIsInstance<SupabaseAddon>().sortedBy { it.sortOrder }.map { row ->
            val url = normalizeManifestUrl(row.url)
            Addon(id = url, name = row.name.orEmpty(), baseUrl = url, enabled = row.enabled)
        }
    } }

    /**
     * Sends [addons], the active profile's installed list in its order, to the account (sync_push_addons): each row's
     * manifest address, place, switch and name, built by the ListLambda (kind 3); signed out, a failure.
     */
    suspend fun saveOnIo(addons: List<Addon>) = withContext(Dispatchers.IO) { runCatching {
        authManager.authState.value as? AuthState.FullAccount ?: error("Not signed in")
        // Both maps are keyed by baseUrl, so if two addons share an address the later one's switch
        // and name win.
        val enabled = addons.associate { it.baseUrl to it.enabled }
        val names = addons.associate { it.baseUrl to it.name }
        // The list index becomes each row's place, so the order of addons is what gets saved.
        val rows = addons.mapIndexed { index, addon ->
            buildJsonObject { ListLambda(addon.baseUrl + "/manifest.json", index, enabled, addon.baseUrl, names).invoke(this) }
        }
        retryWithAuthRefresh {
            app.sync.pushAddons(this@RemoteSyncClient, buildJsonObject {
                put("p_profile_id", profileManager.activeProfileId.value)
                put("p_client_id", syncClientIdentity.getOrCreateClientInstanceId())
                put("p_addons", JsonArray(rows))
            })
        }
        // An explicit Unit makes the result Result<Unit> rather than the push call's return value.
        Unit
    } }

    private fun normalizeManifestUrl(url: String): String {
        // For " host/a/manifest.json?k=1/ ", trimming gives "host/a/manifest.json?k=1", which
        // splits into base "host/a/manifest.json" and query "?k=1". The result is "host/a?k=1".
        val trimmed = url.trim().trimEnd('/')
        val queryIndex = trimmed.indexOf('?')
        val base = if (queryIndex >= 0) trimmed.substring(0, queryIndex) else trimmed
        val query = if (queryIndex >= 0) trimmed.substring(queryIndex) else ""
        // The suffix check ignores case, so "/Manifest.JSON" is removed as well.
        val canonicalBase = if (base.endsWith("/manifest.json", ignoreCase = true)) {
            base.dropLast("/manifest.json".length).trimEnd('/')
        } else {
            base.trimEnd('/')
        }
        return "$canonicalBase$query"
    }
}
