/*
 * Each entry point filters marks and starts a background job on one shared scope. syncMarks keeps
 * marks that resolve to a srv1 item and launches a write job. pushPendingMarks sends marks from
 * outside srv1 to the connections flagged to use catalog metadata. setPlayed makes one write
 * through a repository session and returns success as a boolean. It and refreshAfterFailedWrite
 * log ordinary failures but rethrow cancellation.
 */
package app.sync5

import android.content.Context
import android.util.Log
import app.player.BackgroundTaskLambda
import app.player.HomeTasks
import app.sync.MediaRefFlowLambda
import app.sync2.ComposeHelpers
import app.util2.AppHelpers
import app.util2.hasCapability
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mediabrowser.ApiClient
import mediabrowser.HttpClient2

// Mirrors local watched-state marks back to the media servers the items came from.

class ServerWatcher(
    context: Context,
    val repository: CatalogRepository,
    val matcher: ServerMatcher,
    val catalog: CatalogSource,
) {
    /**
     * The SupervisorJob stops one failed launched job from cancelling the other sync jobs on this
     * scope.
     */
    val scope: CoroutineScope = ComposeHelpers.createIoScope(SupervisorJob())
    val notifyFailure = BackgroundTaskLambda(9, context, null)

    // Writes watched-state for marks whose content comes from a server catalog.
    // Only marks that resolve to a server item are written, each item once.
    fun syncMarks(
        marks: List<ServerWatchMark>,
        inProgress: Boolean,
        onFailed: MediaRefFlowLambda,
    ) {
        // A mark counts only when its contentId is a srv1 transcript. Episodes resolve from
        // videoId and movies from contentId, and every other kind is dropped.
        val entries = marks.mapNotNull { mark ->
            val id = if (AppHelpers.isSrv1Transcript(mark.contentId)) when {
                mark.episode != null -> AppHelpers.parseSrv1Entry(mark.videoId)
                ServerMediaKind.parse(mark.contentType) == ServerMediaKind.MOVIE ->
                    AppHelpers.parseSrv1Entry(mark.contentId)
                else -> null
            } else null
            // distinctBy keeps the first mark for each item id, so two marks for the same item
            // produce one write.
            id?.let { it to mark }
        }.distinctBy { it.first }
        // When no mark resolves to a server item, no job is launched.
        if (entries.isEmpty()) return
        scope.launch(
            block = MarkWatchedLambda(this, entries, inProgress, onFailed, null),
        )
    }

    fun markLabel(mark: ServerWatchMark): String =
        "${mark.contentType} ${mark.videoId ?: mark.contentId}"

    suspend fun refreshAfterFailedWrite(id: ServerItemId) {
        try {
            catalog.refresh(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(
                "ServerWatched",
                "Refreshing ${itemLabel(id)} after a failed write failed",
                e,
            )
        }
    }

    suspend fun setPlayed(id: ServerItemId, played: Boolean): Boolean = try {
        repository.withServerSession(id.connectionId) { client, session ->
            if (!client.hasCapability(Capability.USER_STATE_WRITE)) {
                // A connection without user-state write capability fails as UNSUPPORTED, and the
                // catch below turns that into false.
                throw ServerFailure(null, FailureKind.UNSUPPORTED)
            }
            val api = client as ApiClient
            val endpoint = api.userItemEndpoint(session.connection.remoteUserId, id.remoteId)
            // Marking an item played sends POST to the user item endpoint, and unmarking it sends
            // DELETE to the same path and query.
            HttpClient2.send(
                api.http,
                if (played) "POST" else "DELETE",
                api.requestHeaders(session),
                endpoint.path,
                session.baseUrl,
                endpoint.query,
            )
        }
        true
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled scope still stops. Only other exceptions
        // become a logged false.
        throw e
    } catch (e: Exception) {
        Log.w(
            "ServerWatched",
            "Setting played=$played on ${itemLabel(id)} failed",
            e,
        )
        false
    }

    /**
     * When the repository has no connection for the id, the label falls back to the raw connection
     * id, so it reads like "c7 item 42".
     */
    fun itemLabel(id: ServerItemId): String =
        "${repository.connectionFor(id.connectionId)?.providerId ?: id.connectionId} " +
            "item ${id.remoteId}"

    // Pushes marks that did not come from a server catalog to the servers that
    // use catalog metadata.
    fun pushPendingMarks(marks: List<ServerWatchMark>, inProgress: Boolean) {
        val usable = repository.serverConnections()
            .filter { it.useCatalogMetadata }
        // Marks whose contentId starts with "srv1:" are skipped. A null contentId is kept, because
        // null == true is false.
        val items = marks.filterNot { it.contentId?.startsWith("srv1:") == true }
        if (usable.isEmpty() || items.isEmpty()) return
        scope.launch(
            block = MirrorPlayedLambda(items, inProgress, this, usable, null),
        )
    }

    // Writes the entries in groups of six and returns the marks that failed.
    // Once a group has failures, the remaining entries are counted as failed
    // without being written.
    suspend fun syncChunks(
        entries: ArrayList<Pair<ServerItemId, ServerWatchMark>>,
        inProgress: Boolean,
    ): List<ServerWatchMark> {
        val failed = ArrayList<ServerWatchMark>()
        for (chunk in entries.chunked(6)) {
            // With 14 entries the chunks are 6, 6 and 2. If the first chunk reports any failure,
            // the other 8 marks are added as failed without any request.
            if (failed.isNotEmpty()) {
                failed.addAll(chunk.map { it.second })
                continue
            }
            // coroutineScope waits for all work started for this chunk before the next chunk
            // begins.
            val chunkFailures = coroutineScope(block = HomeTasks(chunk, this@ServerWatcher, inProgress, null))
            failed.addAll(chunkFailures)
        }
        return failed
    }
}
