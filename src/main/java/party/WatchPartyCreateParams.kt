package party

/** How this device appears in a party: its profile, device id, name and avatar. */
data class WatchPartyCreateParams(
    val profileIndex: Int?,
    val deviceId: String,
    val displayName: String,
    val avatarUrl: String?,
    val avatarColor: String?,
)
