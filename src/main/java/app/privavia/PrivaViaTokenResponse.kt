/*
 * Holds a token reply whose fields are all nullable and default to null.
 */
package app.privavia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through PrivaViaTokenResponseSerializer.
 */
@Serializable(with = PrivaViaTokenResponseSerializer::class)
internal data class PrivaViaTokenResponse(
    @SerialName("access_token")
    val accessToken: String? = null,
    @SerialName("refresh_token")
    val refreshToken: String? = null,
    @SerialName("token_type")
    val tokenType: String? = null,
    @SerialName("expires_in")
    val expiresIn: Long? = null,
    val scope: String? = null,
)
