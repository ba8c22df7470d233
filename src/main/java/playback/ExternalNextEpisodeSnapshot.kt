/*
 * Immutable snapshot of next-episode metadata, with preset UNRESOLVED and RESOLVED instances that
 * carry no next-episode details.
 */
package playback

data class ExternalNextEpisodeSnapshot(
    val metadataResolved: Boolean,
    val nextVideoId: String? = null,
    val nextSeason: Int? = null,
    val nextEpisode: Int? = null,
    val shufflePlayback: Boolean = false
) {
    /**
     * Null means the metadata is unresolved. True needs both nextVideoId and nextEpisode, and
     * nextSeason is ignored.
     */
    val isNextEpisodeReady: Boolean?
        get() = if (!metadataResolved) null else nextVideoId != null && nextEpisode != null

    companion object {
        val UNRESOLVED = ExternalNextEpisodeSnapshot(metadataResolved = false)
        val RESOLVED = ExternalNextEpisodeSnapshot(metadataResolved = true)
    }
}
