package app.privavia

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one breaks decoding of stored data.
 */
@Serializable
data class PrivaViaTokens(
    val accessToken: String,
    val refreshToken: String,
    val expiresAtEpochMs: Long,
) {
    // Only the expiry is shown; the tokens stay out of the string.
    override fun toString(): String = "PrivaViaTokens(expiresAtEpochMs=$expiresAtEpochMs)"

    companion object
}
