/*
 * Passes player scrobble commands for the IXRIVO provider to IxrivoMediaResolver, after matching
 * the event's media against the sync index. If the current auth state is not authenticated, the
 * call logs and returns without doing anything else. Otherwise the sync repository is loaded
 * first, and its snapshot and entries are used to match and normalize the media. The resolver's
 * result is then applied back to the repository on the IO dispatcher, for every command except
 * START.
 */
package app.ixrivo

import android.util.Log
import app.tracking.PlayerCommand
import app.tracking.ScrobbleProvider
import app.tracking.SyncProvider
import app.tracking.TrackingScrobbleEvent
import app.library.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IxrivoScrobbleHandler(
    private val authRepository: IxrivoAuthRepository,
    private val syncRepository: SyncRepository,
    private val mutationService: IxrivoMediaResolver
) : ScrobbleProvider {

    override val providerId: SyncProvider = SyncProvider.IXRIVO

    override suspend fun scrobble(command: PlayerCommand, event: TrackingScrobbleEvent) {
        // The auth state is read once, so a change later in the call does not stop it.
        val authState = authRepository.state.value
        Log.d("IxrivoScrobbleDiag", "ixrivo adapter received action=${command.action} authenticated=${authState.isAuthenticated} ${PreferenceKeys.describe(event)}")
        if (!authState.isAuthenticated) {
            Log.d("IxrivoScrobbleDiag", "ixrivo adapter skipped action=${command.action} reason=not_authenticated")
            return
        }

        // Enrich event with the sync index match
        syncRepository.ensureLoaded()
        val entries = syncRepository.snapshotEntries()
        val matched = match(syncRepository.state.value.snapshot, event.media, entries)
        val normalized = matched.normalize()
        // From here on, only the enriched event reaches the resolver and the logs.
        val enrichedEvent = event.withMedia(normalized)
        Log.d("IxrivoScrobbleDiag", "ixrivo adapter enriched action=${command.action} ${PreferenceKeys.describe(enrichedEvent)}")

        val result = mutationService.resolve(command, enrichedEvent)

        // The result of START is not applied to the sync repository
        if (command != PlayerCommand.START) {
            // scrobble suspends until applyCommandResult finishes on the IO dispatcher.
            withContext(Dispatchers.IO) {
                syncRepository.applyCommandResult(result)
            }
        }

        Log.d("IxrivoScrobbleDiag", "ixrivo adapter complete action=${command.action} ${PreferenceKeys.describe(enrichedEvent)}")
    }
}
