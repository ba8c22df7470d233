package app.privavia

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one breaks decoding of stored data.
 */
@Serializable(with = PrivaViaTokensSerializer::class)
data class PrivaViaTokens(
    val accessToken: String,
    val refreshToken: String,
    val expiresAtEpochMs: Long,
) {
    // Only the expiry is shown; the tokens stay out of the string.
    /** The form [PrivaViaTokensSerializer] builds with, [mask] telling which keys were present (all three are required). */
    constructor(expiresAtEpochMs: Long, accessToken: String?, mask: Int, refreshToken: String?) : this(
        accessToken ?: throw MissingFieldException("accessToken", "com.sysalin.tv.data.privavia.PrivaViaTokens"),
        refreshToken ?: throw MissingFieldException("refreshToken", "com.sysalin.tv.data.privavia.PrivaViaTokens"),
        if (mask and 4 != 0) expiresAtEpochMs else throw MissingFieldException("expiresAtEpochMs", "com.sysalin.tv.data.privavia.PrivaViaTokens"),
    )

    override fun toString(): String = "PrivaViaTokens(expiresAtEpochMs=$expiresAtEpochMs)"

    companion object
}
