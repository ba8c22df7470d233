package app.ixrivo

/**
 * Ixrivo's answer to a device pin request (snake_case keys, as IxrivoPinResponseSerializer reads them);
 * every key is optional and decodes to null when absent.
 */
@kotlinx.serialization.Serializable(with = IxrivoPinResponseSerializer::class)
data class IxrivoPinResponse(
    val result: String? = null,
    val message: String? = null,
    val deviceCode: String? = null,
    val userCode: String? = null,
    val verificationUri: String? = null,
    val verificationUrl: String? = null,
    val expiresIn: Long? = null,
    val interval: Int? = null,
    val accessToken: String? = null
)
