package app.privavia

import kotlinx.serialization.Serializable

/**
 * Times are epoch milliseconds, but intervalSeconds is in seconds.
 */
@Serializable
data class DeviceSession(
    val userCode: String,
    val verificationUri: String,
    val verificationUriComplete: String,
    val expiresAtEpochMs: Long,
    val intervalSeconds: Int,
    val nextPollAtEpochMs: Long,
) {
    // Prints only the expiry; the codes and URIs are left out.
    override fun toString(): String = "PrivaViaDeviceSession(expiresAtEpochMs=$expiresAtEpochMs)"
}
