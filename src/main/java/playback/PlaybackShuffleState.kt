/*
 * Holds one snapshot of shuffle settings, watched episodes and progress used for picking episodes.
 */
package playback

import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.WatchProgress

data class PlaybackShuffleState(
    val settings: EpisodeShuffleSettings,
    val watched: Set<Pair<Int, Int>> /* season, episode */,
    val progress: Map<String, WatchProgress>
)
