/*
 * Pairs an optional user with an optional account, both null by default, and is serialized by
 * IxrivoUserSettingsResponseSerializer.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoUserSettingsResponseSerializer::class)
data class IxrivoUserSettingsResponse(
    private val user: IxrivoUser? = null,
    private val account: IxrivoAccount? = null
) {
    fun getAccount(): IxrivoAccount? = account
    fun getUser(): IxrivoUser? = user
}
