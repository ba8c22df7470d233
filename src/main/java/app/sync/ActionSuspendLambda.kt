/*
 * Bundles many small suspend callbacks into one class that chooses its behaviour by caseIndex.
 * Some cases test whether a catalog result is still loading. Some edit a PreferencesEditor by
 * removing keys, writing version markers or clearing every entry. Others toggle the player's P2P
 * setting, clear a sync snapshot's library error, or inspect an auth token refresh response. Each
 * invocation casts its single argument to the type its case expects.
 */
package app.sync

import androidx.datastore.preferences.protobuf.p_2
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.ixrivo.IxrivoStore
import app.privavia.PrivaViaSyncSnapshot
import app.settings.PlayerSettingsViewModel
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.data.local.WatchedSeriesStateHolder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import kotlin.coroutines.Continuation
import v4.PreferencesEditor

/**
 * caseIndex is fixed at construction and selects the when arm on every call. Cases 0 to 28 each
 * have their own arm. Passing an argument of the wrong type throws ClassCastException.
 */
class ActionSuspendLambda(val caseIndex: Int) : suspend (Any?) -> Any? {

    /** The form lowered callers build: (arity, caseIndex, completion), used as a suspend function of one argument. */
    constructor(arity: Int, caseIndex: Int, completion: Continuation<*>? = null) : this(caseIndex)

    /**
     * Delegating here lets the object be passed wherever a suspend function of one argument is
     * expected.
     */
    override suspend fun invoke(arg: Any?): Any? = invokeSuspend(arg)

    suspend fun invokeSuspend(arg: Any?): Any? {
        return when (caseIndex) {

            // True while the result is still loading.
            0, 1 -> arg is CatalogLoading

            // True once the result is no longer loading.
            2, 3, 4 -> arg !is CatalogLoading

            11 -> run {
                (arg as PreferencesEditor).remove(WatchProgressStorage.watchProgressMapKey)
                Unit
            }

            12 -> run {
                val editor = arg as PreferencesEditor
                editor.remove(WatchProgressStorage.watchProgressMapKey)
                // This runs after the removal, so the map key is gone before version 1 is written.
                // Case 11 removes the same key without writing a version.
                editor.set(WatchProgressStorage.storageVersionKey, 1)
                Unit
            }

            // Any value that is not CatalogLoading yields true, and null does too.
            15, 16, 17 -> arg !is CatalogLoading

            20 -> arg !is CatalogLoading

            22, 23, 24 -> arg !is CatalogLoading

            // True for a finished result, successful or not.
            25, 26, 27 -> arg is CatalogSuccess<*> || arg is ErrorResult

            // Timeouts, rate limits and Cloudflare 403s on token refresh are treated as transient.
            28 -> run {
                // Any path other than /auth/v1/token, or any grant type other than refresh_token,
                // never throws.
                val response = arg as HttpResponse
                val url = response.request.url
                val status = response.status.value
                val path = url.encodedPath
                val grantType = url.parameters["grant_type"]
                val server = response.headers[HttpHeaders.Server]
                val cfRay = response.headers["CF-Ray"]
                // Example: a 403 from /auth/v1/token?grant_type=refresh_token with a non-blank
                // CF-Ray header is transient and throws. The same 403 with no CF-Ray header and no
                // Server header containing cloudflare returns Unit. A 401 also returns Unit.
                val transient =
                    path.contains("/auth/v1/token") &&
                            grantType == "refresh_token" &&
                            (
                                    status == 408 ||
                                    status == 429 ||
                                    (status == 403 &&
                                            (!cfRay.isNullOrBlank() ||
                                                    server?.contains("cloudflare", ignoreCase = true) == true))
                                    )
                if (transient) {
                    // A transient response leaves by throwing, with the status code in the
                    // message. Every other response falls through to Unit.
                    throw p_2(
                        "Transient Supabase auth refresh response: HTTP ${response.status.value}",
                        0,
                    )
                }
                Unit
            }

            // Clears every stored preference.
            7, 8, 9, 10 -> {
                // checkMutable is called first, and then the backing map is cleared in place
                // rather than through remove.
                val editor = arg as PreferencesEditor; editor.checkMutable(); editor.map.clear(); Unit
            }
            18 -> run { (arg as PlayerSettingsViewModel).torrentSettings.setP2pEnabled(false); Unit }

            19 -> run { (arg as PlayerSettingsViewModel).torrentSettings.setP2pEnabled(true); Unit }
            // Clears the library entry's error and pairs the new state with Unit.
            21 -> run {
                val snapshot = arg as PrivaViaSyncSnapshot
                val library = snapshot.library
                // Returns a Pair whose second item is Unit. A null library stays null because the
                // safe call skips copy.
                snapshot.copy(
                    library = library?.copy(error = null),
                ) to Unit
            }

            // Resets the playback entry to an empty string.
            5 -> run {
                val editor = arg as PreferencesEditor
                editor.set(IxrivoStore.PLAYBACK_KEY, "")
                Unit
            }

            6 -> run {
                (arg as PreferencesEditor).remove(IxrivoStore.SNAPSHOT_KEY)
                // The cast on the previous line smart-casts arg, so both keys are removed from the
                // same editor.
                arg.remove(IxrivoStore.PLAYBACK_KEY)
                Unit
            }

            13 -> run {
                (arg as PreferencesEditor).remove(WatchedSeriesStateHolder.stateMapKey)
                Unit
            }

            14 -> run {
                val editor = arg as PreferencesEditor
                editor.remove(WatchedSeriesStateHolder.stateMapKey)
                // Same order as case 12, applied to the watched-series key and its version key.
                editor.set(WatchedSeriesStateHolder.storageVersionKey, 1)
                Unit
            }

            // True when the list has any entries.
            else -> !(arg as List<*>).isEmpty()
        }
    }
}
