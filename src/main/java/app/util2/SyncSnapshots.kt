package app.util2

import app.privavia.PrivaViaSyncSnapshot
import app.privavia.parseInstant

/** What a PrivaVia sync (io.sentry.internal.debugmeta.c_2 kind 17) derives once its watched or paused titles changed. */
object SyncSnapshots {
    /**
     * [snapshot] without the paused playbacks that a watch of the same record at or after the pause
     * ended; the same instance when none is dropped.
     */
    fun rebuild(snapshot: PrivaViaSyncSnapshot): PrivaViaSyncSnapshot {
        val watchedAt = HashMap<String, Long>()
        for (record in snapshot.watched) {
            watchedAt.merge(record.key(), parseInstant(record.watchedAt), ::maxOf)
        }
        val kept = snapshot.playback.filter { item ->
            val watched = watchedAt["${item.type}:${item.media.ids.keyString()}:${item.seasonNumber ?: -1}:${item.episodeNumber ?: -1}"]
            watched == null || parseInstant(item.pausedAt) > watched
        }
        return if (kept.size == snapshot.playback.size) snapshot else snapshot.copy(playback = kept)
    }
}
