package app.privavia

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent JSON keys still decode.
 */
@Serializable
internal data class PrivaViaTokenResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val tokenType: String? = null,
    val expiresIn: Long? = null,
    val scope: String? = null,
)
