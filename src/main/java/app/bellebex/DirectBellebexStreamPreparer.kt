package app.bellebex

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBellebexCacheState

/**
 * Gets the stream list's debrid streams ready before one is picked: each stream that still needs a
 * debrid link (a debrid file an addon named, or a torrent the provider reports cached) is resolved
 * through [resolver], one after another.
 */
class DirectBellebexStreamPreparer(private val resolver: BellebexStreamResolver) {
    /**
     * Hands each resolved stream to [requeryCastStreams] with its playable form, or with null when the
     * provider can't play it (not cached, or no fitting file); a stream no key or provider covers is
     * left as it is. [settings] and [installedAddonIds] are the stream screen's at the time of the call.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun prepare(
        streams: List<Stream>,
        season: Int?,
        episode: Int?,
        settings: PlayerSettings,
        installedAddonIds: Set<Any?>,
        requeryCastStreams: (Stream, Stream?) -> Any?,
    ) {
        streams.filter {
            it.streamUrl == null && (it.isDirectBellebex() ||
                (it.needsLocalBellebexResolve() && it.bellebexCacheStatus?.state == StreamBellebexCacheState.CACHED))
        }.forEach { stream ->
            when (val availability = resolver.checkStreamAvailability(stream, season, episode)) {
                is StreamAvailability.Ready -> requeryCastStreams(stream, availability.stream)
                StreamAvailability.NotCached, StreamAvailability.Unplayable -> requeryCastStreams(stream, null)
                StreamAvailability.NoCredential, StreamAvailability.Unhandled -> Unit
            }
        }
    }

    companion object {
        /** [groups] with [old] replaced by [new], or dropped when [new] is null; groups without [old] stay as they are. */
        fun replaceStream(groups: List<AddonStreams>, old: Stream, new: Stream?): List<AddonStreams> =
            groups.mapTo(ArrayList()) { group ->
                if (old !in group.streams) group
                else group.copy(streams = if (new == null) group.streams - old else group.streams.map { if (it == old) new else it })
            }
    }
}
