package app.player

/**
 * isSelected has no default, so every caller must pass it.
 */
data class TrackInfo(
    val index: Int,
    val name: String,
    val language: String?,
    val trackId: String? = null,
    val codec: String? = null,
    val channelCount: Int? = null,
    val isForced: Boolean = false,
    val isSelected: Boolean,
    val sampleRate: Int? = null,
) {
    /** The track's id, as the player listener reads it. */
    val id: String? get() = trackId
}
