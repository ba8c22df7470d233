/*
 * Supplies one stable client id per install: the first call reuses a valid stored id from private
 * preferences or generates and saves a new random one, and later calls return the in-memory copy.
 * All three public accessors go through that synchronized method.
 */
package app.sync2

import android.content.Context
import kotlin.random.Random

class ClientIdentityProvider(context: Context) {
    private val prefs = context.getSharedPreferences("sysalin_sync_client_identity", Context.MODE_PRIVATE)
    private var cachedId: String? = null

    @Synchronized
    fun getOrCreateClientInstanceId(): String {
        cachedId?.let { return it }

        val existing = prefs.getString(KEY_CLIENT_INSTANCE_ID, null)?.trim()
        // A stored id is kept only if it is 16 to 96 characters, each a letter, digit, '-' or '_'.
        if (!existing.isNullOrBlank() && existing.length in 16..96 && existing.all { it.isLetterOrDigit() || it == '-' || it == '_' }) {
            cachedId = existing
            return existing
        }

        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        val suffix = buildString(32) {
            repeat(32) {
                append(chars[Random.nextInt(chars.length)])
            }
        }
        // The 11-character prefix plus the 32-character suffix gives 43 characters, which is
        // inside the range accepted above.
        val generated = "sysalin-tv-$suffix"
        prefs.edit().putString(KEY_CLIENT_INSTANCE_ID, generated).apply()
        cachedId = generated
        return generated
    }

    /** [getOrCreateClientInstanceId] under the names party.WatchPartyManager and SetHostOnlyLambda call it. */
    fun clientId(): String = getOrCreateClientInstanceId()
    fun deviceId(): String = getOrCreateClientInstanceId()

    companion object {
        private const val KEY_CLIENT_INSTANCE_ID = "client_instance_id"
    }
}
