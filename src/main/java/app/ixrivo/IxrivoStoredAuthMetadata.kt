/*
 * Stored auth details, all optional: username, account id, settings watermark, PIN session, and a
 * fetched-settings flag defaulting to false.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoStoredAuthMetadataSerializer::class)
data class IxrivoStoredAuthMetadata(
    val username: String? = null,
    val accountId: Long? = null,
    val hasFetchedUserSettings: Boolean = false,
    val settingsActivityWatermark: String? = null,
    val pinSession: IxrivoPinSession? = null,
)
