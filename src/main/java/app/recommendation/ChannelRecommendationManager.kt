package app.recommendation

import android.content.Context
import app.settings.BackgroundTaskLambda
import app.settings.MultiActionSuspendLambda
import app.poster.CatalogSourceType
import app.sync.CoroutineTaskLambda2
import app.sync2.ComposeHelpers
import app.match.AppHelpers
import app.util.AppUtils
import app.ui.profile.IntentBlock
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
    private val programBuilder = programBuilder
    private val layoutPreferenceStore = layoutPreferenceDataStore
    private val mutex = Mutex()
    private val cache = ConcurrentHashMap<Any?, Any?>()
    private var pendingWatchProgress: WatchProgress? = null

    private val scope = ComposeHelpers.createIoScope(SupervisorJob())

    init {
        scope.launch(block = CoroutineTaskLambda2(16, this, null))
    }

    /**
     * Each call reads the current source and selection once and does not observe later changes.
     */
    suspend fun buildRecommendations() =
        AppUtils.filterEnabled(
            layoutPreferenceStore.recommendationSource.first(),
            CatalogSourceType.TV_RECOMMENDATIONS,
            layoutPreferenceStore.recommendationSelection.first()
        )

    suspend fun saveWatchProgress(progress: WatchProgress) {
        // Devices without the leanback feature skip all the work here, and the same check guards
        // every method below.
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            // The mutex is held through the IO work, so saves, publishes, clears and syncs never
            // interleave.
            mutex.withLock {
                // Kept pending while paused; published later by publishPendingProgress
                pendingWatchProgress = progress
                // The pending value is taken and cleared before the IO call, so
                // publishPendingProgress cannot publish it again.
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
                // While paused, or with nothing pending, this does nothing and any pending
                // progress is kept.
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
                // Pending progress matching contentId is dropped so a later publish cannot bring
                // back what is being cleared.
                if (pending != null && AppHelpers.isNextEpisodeId(programBuilder.programIdOf(pending), contentId)) {
                    pendingWatchProgress = null
                }
                withContext(Dispatchers.IO, MultiActionSuspendLambda(6, this, contentId, null))
            }
        }
    }

    suspend fun syncProgressList(progressList: List<WatchProgress>) {
        if (appContext.packageManager.hasSystemFeature("android.software.leanback")) {
            mutex.withLock {
                withContext(Dispatchers.IO, BackgroundTaskLambda(14, this, progressList, null))
            }
        }
    }
    /**
     * isPaused lives in the companion, so pausing affects every instance at once.
     */
    companion object {
        // While true, saved progress stays pending instead of being published
        val isPaused = MutableStateFlow(false)
    }
}
