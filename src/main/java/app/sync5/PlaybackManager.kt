package app.sync5

import android.util.Log
import app.sync.ContentFlowLambda
import app.sync2.ComposeHelpers
import app.util2.AppHelpers2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.SupervisorJob
import mediabrowser.ApiClient

class PlaybackManager(private val repository: CatalogRepository) {
    private val scope = ComposeHelpers.createIoScope(SupervisorJob())
    private val clock: () -> Any? = ComposableHost.DEFAULT
    private val lock = Any()
    /**
     * Keyed by playback url, kept in insertion order; every access holds lock.
     */
    private val sessions = LinkedHashMap<String, ServerPlayback>()

    suspend fun register(target: ServerPlaybackTarget): ServerPlaybackSession {
        val (connection, session, playback) = repository.openSession(target.item.id, ContentFlowLambda(target))
        // Only one active session is kept: every session that is not paused is replaced and stopped.
        val stale = synchronized(lock) {
            val previous = sessions.filterValues { !it.paused }.mapKeys { (key, _) -> key }.keys.toList()
            sessions[playback.url] = ServerPlayback(this, connection, session, playback)
            previous.mapNotNull { sessions.remove(it) }
        }
        // Stopped after the lock is released, so stop() never runs while holding it.
        stale.forEach { it.stop() }
        return playback
    }

    suspend fun restartPlayback(id: String, playback: ServerPlayback, audioStreamIndex: Int?, subtitleStreamIndex: Int?): ServerPlaybackSession? {
        val request = PlaybackRequest(
            target = playback.playback.target,
            PlaybackOptions(false),
            audioStreamIndex = audioStreamIndex,
            subtitleStreamIndex = subtitleStreamIndex
        )
        val nextPlayback = try {
            (playback.provider as ApiClient).startPlayback(playback.session, request)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.w("ServerPlayback", "Playback restart for ${playback.label} failed: ${AppHelpers2.getFailureReason(error)} (${error.message})")
            // On failure the old session stays registered and untouched.
            return null
        }
        // The old session is released only once the new one has started, then the new one is
        // stored under its own url.
        releaseSession(id)
        synchronized(lock) {
            sessions[nextPlayback.url] = ServerPlayback(this, playback.provider, playback.session, nextPlayback)
        }
        return nextPlayback
    }

    suspend fun fetchFirst(id: String?): Any? {
        id ?: return null
        val playback = synchronized(lock) { sessions[id] } ?: return null
        val result = (playback.provider as ApiClient).fetchSessions(playback.session, playback.playback.target.item.remoteItemId)
        // Null when the server returns no items.
        return result.items.firstOrNull()
    }

    fun getSession(id: String?): ServerPlaybackSession? {
        id ?: return null
        return synchronized(lock) { sessions[id] }?.playback
    }

    fun releaseSession(id: String?) {
        id ?: return
        synchronized(lock) { sessions.remove(id) }?.stop()
    }

    suspend fun seekPlayback(id: String?, subtitleStreamIndex: Int?): ServerPlaybackSession? {
        id ?: return null
        val playback = synchronized(lock) { sessions[id] } ?: return null
        val current = playback.playback
        // Only non-direct playback is restarted, keeping the current audio track; direct play
        // returns null.
        return if (current.playMethod != PlayMethod.DIRECT_PLAY) {
            restartPlayback(id, playback, current.audioTracks.findActiveId(), subtitleStreamIndex)
        } else {
            null
        }
    }

    /**
     * Index of the first selected track, or null when none is selected.
     */
    private fun ArrayList<ServerTrack>.findActiveId(): Int? = firstOrNull { track -> track.selected }?.index
}
