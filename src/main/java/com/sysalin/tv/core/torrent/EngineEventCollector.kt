/*
 * Logs every event the collector receives, then, only for events from the service's current
 * engine, turns unexpected torrent errors and stream stops into an error state on the service. The
 * engine check runs once before taking lifecycleLock and again inside it, so an engine swapped in
 * meanwhile is never touched. An error bumps streamGeneration, cancels the stats job and publishes
 * the error; a stream stop also clears the current torrent and stream ids.
 */
package com.sysalin.tv.core.torrent

import android.util.Log
import com.sysalin.engine.SysalinEngine
import com.sysalin.engine.SysalinEvent
import com.sysalin.engine.SysalinEventType
import kotlinx.coroutines.flow.FlowCollector

private class EngineEventCollector(
    private val service: TorrentService,
    private val activeEngine: SysalinEngine,
) : FlowCollector<SysalinEvent> {
    override suspend fun emit(event: SysalinEvent) {
        Log.i(
            "NuvioP2PDiag",
            "event " +
                "type=${event.type} " +
                "requestId=${event.requestId} " +
                "torrent=${event.torrentId.diagnosticId()} " +
                "stream=${event.streamId.diagnosticId()} " +
                "message=${event.message.diagnosticMessage()}",
        )
        // Events from an engine that has since been replaced are only logged.
        if (service.engine !== activeEngine) return
        when (event.type) {
            SysalinEventType.TorrentError -> synchronized(service.lifecycleLock) {
                // The engine may have been replaced while waiting for the lock; this return leaves
                // emit, and the synchronized block releases the lock.
                if (service.engine !== activeEngine) return
                // Only a non-null result changes state; any other torrent error is ignored here.
                val error = unexpectedTorrentError(
                    eventTorrentId = event.torrentId,
                    currentTorrentId = service.currentTorrentId,
                    message = event.message,
                    fallbackMessage = service.unknownErrorMessage(),
                )
                if (error != null) {
                    // Generation and stats job are reset before the error is published, all under
                    // the same lock as other lifecycle changes.
                    service.streamGeneration += 1
                    service.statsJob?.cancel()
                    service.statsJob = null
                    service._state.value = error
                }
            }
            SysalinEventType.StreamStopped -> synchronized(service.lifecycleLock) {
                if (service.engine !== activeEngine) return
                // Matching uses both the request id and the stream id against the current stream.
                val error = unexpectedStreamStopError(
                    eventRequestId = event.requestId,
                    eventStreamId = event.streamId,
                    currentStreamId = service.currentStreamId,
                    message = event.message,
                    fallbackMessage = service.unknownErrorMessage(),
                )
                if (error != null) {
                    service.streamGeneration += 1
                    // Unlike a torrent error, a stopped stream also forgets which torrent and
                    // stream were current.
                    service.currentTorrentId = null
                    service.currentStreamId = null
                    service.statsJob?.cancel()
                    service.statsJob = null
                    service._state.value = error
                }
            }
            else -> Unit
        }
    }
}
