/*
 * Keeps the Android TV Watch Next row in step with the app's watch progress by inserting, updating
 * and deleting rows through the TvContract provider. The save, publish, clear and sync calls act
 * only on devices that report the leanback feature, and they all run under one Mutex, so the
 * single pending-progress slot and the provider writes never interleave. While the shared isPaused
 * flow is true, saved progress waits in that slot until publishPendingProgress runs after
 * unpausing. writeProgram and removePrograms both find rows by internal provider id through
 * programRows.
 */
package app.recommendation

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.tv.TvContract
import app.poster.CatalogSourceType
import app.settings.BackgroundTaskLambda
import app.sync2.ComposeHelpers
import app.match.AppHelpers
import app.util.AppUtils
import app.privavia.IxrivoHelpers
import app.sync.CoroutineTaskLambda2
import app.ui.profile.IntentBlock
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ChannelRecommendationManager(
    context: Context,
    programBuilder: ProgramBuilder,
    layoutPreferenceDataStore: LayoutPreferenceDataStore
) {
    private val appContext = context
    internal val programBuilder = programBuilder
    private val layoutPreferenceStore = layoutPreferenceDataStore
    private val mutex = Mutex()
    private val cache = ConcurrentHashMap<Any?, Any?>()
    /**
     * Holds at most one progress; a newer save replaces an older one that was never published.
     */
    private var pendingWatchProgress: WatchProgress? = null

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope's other children.
     */
    private val scope = ComposeHelpers.createIoScope(SupervisorJob())

    init {
        scope.launch(block = CoroutineTaskLambda2(16, this, null))
    }

    /**
     * Reads one current value from each preference flow with first(), so the result is a snapshot
     * rather than a stream.
     */
    suspend fun buildRecommendations() =
        AppUtils.filterEnabled(
            layoutPreferenceStore.posterApiPattern.first(),
            CatalogSourceType.TV_RECOMMENDATIONS,
            layoutPreferenceStore.posterApiScopes.first()
        )

    suspend fun saveWatchProgress(progress: WatchProgress) {
        // Without the leanback feature the call returns at once and the progress is dropped, not
        // even kept pending.
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            mutex.withLock {
                // Kept pending while paused; published later by publishPendingProgress
                pendingWatchProgress = progress
                // When not paused, the slot is emptied right away and the value is passed on under
                // the lock, so clearProgressFor cannot run between the two steps.
                if (!isPaused.value) {
                    val d = pendingWatchProgress
                    pendingWatchProgress = null
                    val key = d ?: return@withLock
                    withContext(Dispatchers.IO, IntentBlock(5, this, key, null))
                }
            }
        }
    }

    suspend fun publishPendingProgress() {
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            mutex.withLock {
                // While paused this does nothing and the pending value stays for a later call.
                if (!isPaused.value) {
                    val pending = pendingWatchProgress
                    pendingWatchProgress = null
                    val key = pending ?: return@withLock
                    withContext(Dispatchers.IO, IntentBlock(5, this, key, null))
                }
            }
        }
    }

    suspend fun clearProgressFor(contentId: String) {
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            mutex.withLock {
                val pending = pendingWatchProgress
                // The pending value is dropped only when its program id matches contentId by
                // isNextEpisodeId; pending progress for other content survives.
                if (pending != null && AppHelpers.isNextEpisodeId(programBuilder.programIdOf(pending), contentId)) {
                    pendingWatchProgress = null
                }
                // Rows are deleted even while paused, since deletion does not go through the
                // pending slot.
                withContext(Dispatchers.IO) { removePrograms { AppHelpers.isNextEpisodeId(it, contentId) } }
            }
        }
    }

    suspend fun syncProgressList(progressList: List<WatchProgress>) {
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            mutex.withLock {
                // The whole list is handled while the lock is held, so no single save or clear can
                // interleave with it.
                withContext(Dispatchers.IO, BackgroundTaskLambda(14, this, progressList, null))
            }
        }
    }
    /** Writes [progress] as a Continue Watch Next program, its poster through the TV pattern. */
    internal suspend fun publishProgram(progress: WatchProgress) {
        // A one-item list goes through the poster pattern and its first result is written.
        writeProgram(IxrivoHelpers.applyPosterPatternToProgress(buildRecommendations(), listOf(progress)).first())
    }

    /** Inserts the program of [progress], or updates the one already written under its id. */
    internal fun writeProgram(progress: WatchProgress) {
        // This id is stored as COLUMN_INTERNAL_PROVIDER_ID and is later the only key used to find
        // the row to update or delete.
        val programId = programBuilder.programIdOf(progress)
        // The intent is stored as an intent: URI so the launcher can reopen MainActivity on this
        // item; the season and episode extras are added only when they are non-null.
        val intent = Intent(appContext, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("contentId", progress.contentId)
            putExtra("contentType", progress.contentType)
            putExtra("videoId", progress.videoId)
            putExtra("name", progress.name)
            progress.season?.let { putExtra("season", it) }
            progress.episode?.let { putExtra("episode", it) }
            putExtra("launchMode", "stream")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val values = ContentValues().apply {
            // 0 and 3 match TvContract's TYPE_MOVIE and TYPE_TV_EPISODE, so any contentType other
            // than "movie" (in any case) is written as an episode.
            put(TvContract.WatchNextPrograms.COLUMN_TYPE, if (progress.contentType.equals("movie", ignoreCase = true)) 0 else 3)
            put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
            put(TvContract.WatchNextPrograms.COLUMN_TITLE, progress.name)
            put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, programId)
            put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME))
            put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, progress.lastWatched)
            // The backdrop is preferred, and the poster is used only when the backdrop is null.
            put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, progress.backdrop ?: progress.poster)
            // Duration and position are written only for a positive duration, narrowed to Int; for
            // example 5,400,000 ms (90 minutes) fits easily.
            if (progress.duration > 0L) {
                put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, progress.duration.toInt())
                put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, progress.position.toInt())
            }
            progress.season?.let { put(TvContract.WatchNextPrograms.COLUMN_SEASON_DISPLAY_NUMBER, it.toString()) }
            progress.episode?.let { put(TvContract.WatchNextPrograms.COLUMN_EPISODE_DISPLAY_NUMBER, it.toString()) }
            progress.episodeTitle?.let { put(TvContract.WatchNextPrograms.COLUMN_EPISODE_TITLE, it) }
        }
        val resolver = appContext.contentResolver
        // Every call re-queries all rows, and the first row with the same provider id is the one
        // updated.
        val rowId = programRows().firstOrNull { it.second == programId }?.first
        if (rowId == null) {
            resolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, values)
        } else {
            resolver.update(TvContract.buildWatchNextProgramUri(rowId), values, null, null)
        }
    }

    /** Deletes the Watch Next programs whose internal provider id [matches]. */
    internal fun removePrograms(matches: (String?) -> Boolean) {
        // Each matching row is deleted on its own; rows with no provider id reach the predicate as
        // null.
        for ((rowId, programId) in programRows()) {
            if (matches(programId)) appContext.contentResolver.delete(TvContract.buildWatchNextProgramUri(rowId), null, null)
        }
    }

    /** Row id and internal provider id of each Watch Next program the provider returns. */
    private fun programRows(): List<Pair<Long, String?>> = buildList {
        // A null cursor gives an empty list, and use closes the cursor; indexes 0 and 1 follow the
        // projection order.
        appContext.contentResolver.query(
            TvContract.WatchNextPrograms.CONTENT_URI,
            arrayOf(TvContract.WatchNextPrograms._ID, TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID),
            null, null, null,
        )?.use { cursor ->
            while (cursor.moveToNext()) add(cursor.getLong(0) to cursor.getString(1))
        }
    }

    /**
     * Being in the companion object, the flag is shared by every instance of the manager.
     */
    companion object {
        // While true, saved progress stays pending instead of being published
        val isPaused = MutableStateFlow(false)
    }
}
