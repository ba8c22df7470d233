package app.privavia

/**
 * PrivaVia's answer to a device-code request (snake_case keys, as PrivaViaDeviceResponseSerializer reads
 * them); absent keys decode to null, and interval to 5.
 */
@kotlinx.serialization.Serializable(with = PrivaViaDeviceResponseSerializer::class)
data class PrivaViaDeviceResponse(
    val deviceCode: String? = null,
    val userCode: String? = null,
    val verificationUri: String? = null,
    val verificationUriComplete: String? = null,
    val expiresIn: Long? = null,
    val interval: Int = 5
)
