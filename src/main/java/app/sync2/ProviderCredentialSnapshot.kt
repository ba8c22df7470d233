/*
 * Keeps one profile's stored credentials, at most one per provider, and refreshes them from
 * fetched credential rows. resolveCredentials builds a new snapshot in the same order; each
 * credential with a matching row gets the trimmed text stored under its field, unmatched ones pass
 * through unchanged, and a malformed match throws.
 */
package app.sync2

import com.sysalin.tv.data.remote.supabase.SupabaseProviderCredential
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

data class ProviderCredentialSnapshot(
    val profileId: Int,
    val values: List<StoredCredential>,
) {
    init {
        // Names are compared exactly here, so providers differing only in case both pass, and a
        // repeat throws IllegalArgumentException.
        require(values.map { it.provider }.distinct().size == values.size)
    }

    fun resolveCredentials(rows: List<SupabaseProviderCredential>): ProviderCredentialSnapshot {
        // On duplicate providers the later row wins. Keys and credential providers are both
        // lowercased, so providers match regardless of case.
        val rowsByProvider = rows.associateBy { it.provider.lowercase() }
        return ProviderCredentialSnapshot(
            profileId = profileId,
            values = values.map { credential ->
                val row = rowsByProvider[credential.provider.lowercase()] ?: return@map credential
                val field = credential.field
                // A missing field, or an object or array under it, fails the cast and throws
                // IllegalStateException.
                val primitive = row.credentialJson[field] as? JsonPrimitive
                    ?: error("Invalid credential payload for ${credential.provider}")
                // This is null only for JSON null, which also throws; numbers and booleans give
                // their text.
                val value = primitive.contentOrNull
                    ?: error("Invalid credential value for ${credential.provider}")
                StoredCredential(
                    provider = credential.provider,
                    field = credential.field,
                    value = value.trim(),
                )
            },
        )
    }
}
