/*
 * Holds the username and password that AuthRequestSerializer converts.
 */
package mediabrowser

import kotlinx.serialization.Serializable

@Serializable(with = AuthRequestSerializer::class)
internal data class AuthRequest(
    val username: String,
    val password: String
)
