package app.player

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.AddonStreams
import playback.EpisodePattern

/** Helpers of the player's stream choice: the file name an episode's stream is expected under. */
object StreamUtils {

    /**
     * The file name the episode [season]x[episode] is expected under, from [currentFilename] of the
     * episode playing: its "S01E02" (or "1x02") marker rewritten to the target, numbers padded as
     * they were. Null for a blank name or one without a marker.
     */
    fun buildFilename(currentFilename: String, currentSeason: Int?, currentEpisode: Int, season: Int?, episode: Int): String? {
        if (currentFilename.isBlank()) return null
        for (kind in 1..2) {
            val match = EpisodePattern(kind).regex.find(currentFilename) ?: continue
            val groups = match.groups
            val seasonGroup = groups[if (kind == 1) 2 else 1] ?: continue
            val episodeGroup = groups[if (kind == 1) 4 else 2] ?: continue
            val targetSeason = season ?: currentSeason ?: seasonGroup.value.toInt()
            return buildString {
                append(currentFilename, 0, seasonGroup.range.first)
                append(targetSeason.toString().padStart(seasonGroup.value.length, '0'))
                append(currentFilename, seasonGroup.range.last + 1, episodeGroup.range.first)
                append(episode.toString().padStart(episodeGroup.value.length, '0'))
                append(currentFilename, episodeGroup.range.last + 1, currentFilename.length)
            }
        }
        return null
    }

    /** Whether a stream's file name is the expected [filename] (case aside); a stream without one never is. */
    fun matchesFilename(candidate: String?, filename: String): Boolean =
        !candidate.isNullOrBlank() && candidate.trim().equals(filename.trim(), ignoreCase = true)

    /** Plays [stream] on [viewModel] (the stream picker's and ResolveAndPlayStream's call). */
    fun playStream(viewModel: PlayerViewModel, stream: Stream, video: Video?, autoPlay: Boolean) = viewModel.playStream(stream, video, autoPlay)
    suspend fun resolveYoutubeStream(viewModel: PlayerViewModel, stream: Stream): Stream? = viewModel.youTubeStreamResolver.resolveYoutubeUrl(stream)
}

/**
 * The groups as auto-pick ranks them: with a [bingeGroup] playing, the groups holding a stream of
 * it come first, and within each group its streams lead; order is otherwise kept.
 */
fun prepareAddonStreams(bingeGroup: String?, addonStreams: List<AddonStreams>): List<AddonStreams> {
    if (bingeGroup.isNullOrBlank()) return addonStreams
    fun inGroup(group: AddonStreams) = group.streams.any { it.behaviorHints?.bingeGroup == bingeGroup }
    return addonStreams.sortedBy { if (inGroup(it)) 0 else 1 }.map { group ->
        group.copy(streams = group.streams.sortedBy { if (it.behaviorHints?.bingeGroup == bingeGroup) 0 else 1 })
    }
}
