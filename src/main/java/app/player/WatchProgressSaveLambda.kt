package app.player

import android.util.Log
import com.sysalin.tv.domain.model.WatchProgress
import java.io.IOException

/**
 * Resolves the content id of [progress], stores it as completed or in progress,
 * and updates the TV recommendations to match.
 */
internal class WatchProgressSaveLambda(private val viewModel: PlayerViewModel, private val progress: WatchProgress, private val forceUpdate: Boolean) {
    suspend operator fun invoke() {
        try {
            val repository2 = viewModel.watchProgressRepository
            val accountId = viewModel.profileId
            val remote = repository2.fetchEntry(
                progress.contentId,
                progress.videoId,
                accountId,
            )
            val toSave = progress.copy(remote)
            if (toSave.isCompleted()) {
                if (!viewModel.completionHandled) {
                    // Set before the write, so completion is marked at most once for this view
                    // model; cleared again if the write fails, so a later save retries it.
                    viewModel.completionHandled = true
                    try {
                        repository2.markCompleted(accountId, toSave, false)
                    } catch (e: IOException) {
                        viewModel.completionHandled = false
                        throw e
                    }
                }
                // Recommendation failures are swallowed, so they never stop the save path.
                runCatching {
                    viewModel.tvRecommendationManager.clearProgressFor(toSave.contentId)
                }
            } else {
                // Once completion is handled, in-progress saves are dropped, so a later position
                // is not stored over it.
                if (viewModel.completionHandled) return
                repository2.saveProgress(accountId, toSave, forceUpdate)
                runCatching {
                    viewModel.tvRecommendationManager.saveWatchProgress(toSave)
                }
            }
        } catch (e: IOException) {
            // Only I/O failures are logged here; other exceptions reach the caller.
            Log.w("PlayerViewModel", "Watch progress could not be saved", e)
        }
    }
}
