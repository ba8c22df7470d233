package app.ixrivo

/**
 * Ixrivo's answer to a device pin request; every key is optional and decodes to null when absent.
 */
@kotlinx.serialization.Serializable
data class IxrivoPinResponse(
    val result: String? = null,
    val message: String? = null,
    @kotlinx.serialization.SerialName("device_code") val deviceCode: String? = null,
    @kotlinx.serialization.SerialName("user_code") val userCode: String? = null,
    @kotlinx.serialization.SerialName("verification_uri") val verificationUri: String? = null,
    @kotlinx.serialization.SerialName("verification_url") val verificationUrl: String? = null,
    @kotlinx.serialization.SerialName("expires_in") val expiresIn: Long? = null,
    val interval: Int? = null,
    @kotlinx.serialization.SerialName("access_token") val accessToken: String? = null
)
