package mediabrowser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A media server's user as its auth result names it: the id is required, the name may be missing
 * or null.
 */
@Serializable(with = UserInfoSerializer::class)
internal data class UserInfo(
    @SerialName("Id") val id: String,
    @SerialName("Name") val name: String? = null
)
