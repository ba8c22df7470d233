/*
 * Groups the day cap, dismissed next-up ids and thumbnail choice into one value for the channel
 * settings watcher.
 */
package app.data.tvchannel

data class ChannelSettingsSnapshot(
    val daysCap: Int,
    val dismissedNextUp: Set<String>,
    val useEpisodeThumbnails: Boolean
)
