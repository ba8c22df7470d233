/*
 * Keeps server playback sessions in a map keyed by playback url and guarded by [lock], which is
 * held only for map reads and writes, so server calls and stop() run outside it. register opens a
 * session through the repository and stops every unpaused one it replaces. restartPlayback asks
 * the server for a new stream with other audio or subtitle indexes and swaps the map entry.
 * reportProgress turns player state into events through ServerPlayback.send, and relay sends a
 * playback's queued events to its server.
 */
package app.sync5

import android.util.Log
import app.sync2.ComposeHelpers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.SupervisorJob
import mediabrowser.ApiClient

class PlaybackManager(private val repository: CatalogRepository) {
    /**
     * Built on a SupervisorJob, so one failing child coroutine does not cancel its siblings.
     */
    val scope = ComposeHelpers.createIoScope(SupervisorJob())
    val clock: () -> Long = System::currentTimeMillis
    /**
     * Guards [sessions]; every read and write of the map goes through it.
     */
    val lock = Any()
    private val sessions = LinkedHashMap<String, ServerPlayback>()

    suspend fun register(target: ServerPlaybackTarget): ServerPlaybackSession {
        val (connection, session, playback) = repository.openSession(target)
        // Only one active session is kept: every session that is not paused is replaced and stopped.
        val stale = synchronized(lock) {
            val previous = sessions.filterValues { !it.paused }.mapKeys { (key, _) -> key }.keys.toList()
            previous.mapNotNull { sessions.remove(it) }.also { sessions[playback.url] = ServerPlayback(this, connection, session, playback) }
        }
        // The removed playbacks are stopped only after the lock is released, so no stop() runs
        // while the map is locked.
        stale.forEach { it.stop() }
        return playback
    }

    suspend fun restartPlayback(id: String, playback: ServerPlayback, audioStreamIndex: Int?, subtitleStreamIndex: Int?): ServerPlaybackSession? {
        val request = ServerPlaybackRequest(
            target = playback.playback.target,
            PlaybackOptions(false),
            audioStreamIndex = audioStreamIndex,
            subtitleStreamIndex = subtitleStreamIndex
        )
        // If the server call fails, the old session stays registered and untouched; only a success
        // releases it.
        val nextPlayback = try {
            (playback.provider as ApiClient).startPlayback(playback.session, request)
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the catch-all below.
            throw error
        } catch (error: Exception) {
            Log.w("ServerPlayback", "Playback restart for ${playback.label} failed: ${(error as? ServerException)?.failure ?: ErrorKind.FAILED} (${error.message})")
            return null
        }
        // Stops the old playback and drops its entry before the new one goes in; the new entry is
        // keyed by the new session's url, so later lookups need that url rather than [id] whenever
        // the two differ.
        releaseSession(id)
        synchronized(lock) {
            sessions[nextPlayback.url] = ServerPlayback(this, playback.provider, playback.session, nextPlayback)
        }
        return nextPlayback
    }

    suspend fun fetchFirst(id: String?): Any? {
        id ?: return null
        val playback = synchronized(lock) { sessions[id] } ?: return null
        val result = (playback.provider as ApiClient).fetchSessions(playback.session, playback.playback.target.item.itemId)
        // Null when there is no id, no session, or the server returns no items.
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

    /**
     * Restarts a non-direct playback with subtitle [subtitleStreamIndex], keeping the selected
     * audio track; direct play gives null.
     */
    suspend fun seekPlayback(id: String?, subtitleStreamIndex: Int?): ServerPlaybackSession? {
        id ?: return null
        val playback = synchronized(lock) { sessions[id] } ?: return null
        val current = playback.playback
        return if (current.playMethod != PlayMethod.DIRECT_PLAY) {
            restartPlayback(id, playback, current.audioTracks.findActiveId(), subtitleStreamIndex)
        } else {
            null
        }
    }

    /** Restarts a non-direct playback with audio track [audioStreamIndex], keeping its burnt-in subtitle; direct play gives null. */
    suspend fun selectAudioTrack(id: String?, audioStreamIndex: Int): ServerPlaybackSession? {
        id ?: return null
        val playback = synchronized(lock) { sessions[id] } ?: return null
        val current = playback.playback
        return if (current.playMethod != PlayMethod.DIRECT_PLAY) {
            restartPlayback(id, playback, audioStreamIndex, current.burnInSubtitles.findActiveId())
        } else {
            null
        }
    }

    fun hasSession(id: String?): Boolean = getSession(id) != null

    /** The server's play state of session [id]'s item for the signed-in user; null without such a session. */
    suspend fun getUserState(id: String?): ServerUserState? {
        val playback = synchronized(lock) { id?.let { sessions[it] } } ?: return null
        return (playback.provider as ApiClient).userState(playback.session, playback.playback.target.item.itemId)
    }

    /**
     * Reports the player's state of session [id] to its server: the first report says playback
     * started, later ones where it is; a finished playback is stopped and released.
     */
    fun reportProgress(id: String?, positionMs: Long, isPlaying: Boolean, isBuffering: Boolean, isFinished: Boolean) {
        val playback = synchronized(lock) { id?.let { sessions[it] } } ?: return
        playback.position = positionMs
        // Buffering counts as not paused: isPlaying=false with isBuffering=true gives
        // paused=false, and paused sessions survive the next register.
        playback.paused = !isPlaying && !isBuffering
        when {
            // A finished playback is released and stopped without any further event being sent
            // from here.
            isFinished -> releaseSession(id)
            // Every report is sent as START while startTimeMs is still 0.
            playback.startTimeMs == 0L -> playback.send(ProgressEvent.START, positionMs, playback.paused)
            else -> playback.send(ProgressEvent.PROGRESS, positionMs, playback.paused)
        }
    }

    /**
     * Sends [playback]'s queued events to its server as playback reports, in order, until [ServerPlayback.stop]
     * closes the queue; a report that fails is logged and skipped.
     */
    suspend fun relay(playback: ServerPlayback) {
        val client = playback.provider as ApiClient
        for (event in playback.commands) {
            try {
                client.reportPlayback(playback.session, playback.playback, event)
            } catch (error: CancellationException) {
                // Cancellation ends the relay; any other error only skips that one report.
                throw error
            } catch (error: Exception) {
                Log.w("ServerPlayback", "Report ${event.type} for ${playback.label} failed: ${error.message}")
            }
        }
    }

    /**
     * Index of the first selected track, or null when none is selected.
     */
    private fun ArrayList<ServerTrack>.findActiveId(): Int? = firstOrNull { track -> track.selected }?.index
}
