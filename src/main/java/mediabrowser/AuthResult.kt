/*
 * Holds the user, access token and server id; each may be absent and defaults to null.
 */
package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AuthResultSerializer::class)
internal data class AuthResult(
    @SerialName("User") val user: UserDto? = null,
    @SerialName("AccessToken") val accessToken: String? = null,
    @SerialName("ServerId") val serverId: String? = null
)
