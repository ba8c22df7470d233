/*
 * Serializable user profile in which every field is optional: nullable values default to null and
 * isSupporter defaults to false.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaUser(
    val id: Long? = null,
    val username: String? = null,
    val isSupporter: Boolean = false,
    val rateLimit: Int? = null,
    val rateLimitRemaining: Int? = null,
    val rateLimitReset: Long? = null,
)
