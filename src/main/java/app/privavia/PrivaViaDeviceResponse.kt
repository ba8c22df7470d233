package app.privavia

/**
 * PrivaVia's answer to a device-code request; absent keys decode to null, and interval to 5.
 */
@kotlinx.serialization.Serializable
data class PrivaViaDeviceResponse(
    @kotlinx.serialization.SerialName("device_code") val deviceCode: String? = null,
    @kotlinx.serialization.SerialName("user_code") val userCode: String? = null,
    @kotlinx.serialization.SerialName("verification_uri") val verificationUri: String? = null,
    @kotlinx.serialization.SerialName("verification_uri_complete") val verificationUriComplete: String? = null,
    @kotlinx.serialization.SerialName("expires_in") val expiresIn: Long? = null,
    val interval: Int = 5
)
