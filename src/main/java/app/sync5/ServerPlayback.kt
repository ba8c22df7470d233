package app.sync5

import android.util.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** One in-flight server playback session. */
class ServerPlayback(
    val owner: PlaybackManager,
    val provider: MediaServerClient,
    val session: ServerSession,
    val playback: ServerPlaybackSession,
) {

    val label: String = "${session.connection.id} item ${playback.target.item.itemId}"
    val commands = Channel<ServerPlaybackEvent>(Channel.UNLIMITED)
    /** Position that [stop] reports. */
    var position = 0L
    var paused = false
    var stopped = false
    var startTimeMs = 0L
    var lastSeekMs = 0L

    init {
        Log.i(
            "ServerPlayback",
            "Prepared $label as ${playback.playMethod} ${playback.transcodeReasons}",
        )
        owner.scope.launch { owner.relay(this@ServerPlayback) }
    }

    /** Queues a session event and records when and where it was sent. */
    fun send(event: ProgressEvent, positionMs: Long, isPaused: Boolean) {
        // Records the send time and position for every event kind.
        startTimeMs = owner.clock()
        lastSeekMs = positionMs
        // On this unbounded channel this only fails once [stop] has closed it, and later events
        // are then silently dropped.
        commands.trySend(ServerPlaybackEvent(event, positionMs, isPaused))
    }

    /** Sends a final stop at the last position and closes the command channel. */
    fun stop() {
        synchronized(owner.lock) {
            // Queued before the close so the relay still receives the final stop.
            send(ProgressEvent.STOP, position, isPaused = true)
            commands.close()
        }
    }
}
