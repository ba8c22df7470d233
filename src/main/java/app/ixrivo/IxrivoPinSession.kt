/*
 * Holds a user code, a verification URI, an expiry in epoch milliseconds and an interval in
 * seconds, all required, and is serialized by IxrivoPinSessionSerializer.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoPinSessionSerializer::class)
data class IxrivoPinSession(
    private val userCode: String,
    private val verificationUri: String,
    private val expiresAtEpochMs: Long,
    private val intervalSeconds: Int
) {
    fun getVerificationUri(): String = verificationUri
    fun getUserCode(): String = userCode
    fun getExpiresAtEpochMs(): Long = expiresAtEpochMs
    fun getIntervalSeconds(): Int = intervalSeconds
}
