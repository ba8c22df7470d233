/*
 * Holds one profile's sync counts together with its display name and avatar colour; withProfile
 * changes only the display fields.
 */
package app.sync4

data class ProfileSyncStats(
    val profileId: Int,
    val profileName: String,
    val avatarColorHex: String,
    val addons: Int,
    val plugins: Int,
    val library: Int,
    val watchProgress: Int,
    val watchedItems: Int
) {
    fun withProfile(profileName: String, avatarColorHex: String) = copy(
        profileName = profileName,
        avatarColorHex = avatarColorHex
    )
}
