// Only a frame for tasks 1, 2, 5, 9, 10 and the else branch of app.sync.SuspendTask (SuspendTask.kt)
// moved aside unchanged: they need names no file of the build declares (see leftout.txt); the class and
// when lines around them are only a frame.
package app.sync

import app.list.items.CollectionIndex
import app.list.items.ItemGroup
import app.async.AppHelpers
import app.player.CacheEvictor2
import app.player.CacheHolder
import app.settings.PlayerSettingsViewModel
import app.subtitle.PairEvaluated
import app.subtitle.RetimeResponse
import com.sysalin.tv.data.local.CacheMode
import com.sysalin.tv.data.local.PlayerSettingsDefaultsWriter
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs one suspend job chosen by taskId; input is cast to the type that task expects, and step is
 * used only by task 2 and by the fallback branch.
 */
internal class SuspendTask(
    private val taskId: Int,
    var input: Any,
    var step: Int
) {
    /**
     * Each branch casts input to its own type, so a wrong input throws ClassCastException. Any id
     * not listed falls to the last branch, which returns true when some item of the ItemGroup has
     * an index equal to step; an empty group gives false.
     */
    suspend fun run(): Any = when (taskId) {
        1 -> {
            // The five-second wait comes before the cache is read, so eviction only starts after
            // the delay.
            delay(5000L)
            // Only the read of the cache reference is under CacheHolder.lock; eviction runs after
            // the lock is released, and a null cache skips eviction.
            synchronized(CacheHolder.lock) { CacheHolder.cache }?.let { cache ->
                CacheEvictor2.evict(cache)
            }
            Unit
        }

        // Wraps step and the retime response in a PairEvaluated and returns it without suspending.
        2 -> PairEvaluated(step, input as RetimeResponse)

        5 -> {
            val viewModel = input as PlayerSettingsViewModel
            // Each settings task (5, 9 and 10) runs its writer inside runInTransaction on the view
            // model's settings data store and then returns Unit.
            AppHelpers.runInTransaction(
                viewModel.playerSettingsStore.dataStore(),
                PlayerSettingsDefaultsWriter(1, viewModel.playerSettingsStore, null)
            )
            Unit
        }

        9 -> {
            val viewModel = input as PlayerSettingsViewModel
            AppHelpers.runInTransaction(
                viewModel.playerSettingsStore.dataStore(),
                PreferencesUpdateLambda(4, viewModel.playerSettingsStore, CacheMode.OFF, null)
            )
            Unit
        }

        10 -> {
            val viewModel = input as PlayerSettingsViewModel
            AppHelpers.runInTransaction(
                viewModel.playerSettingsStore.dataStore(),
                PreferenceWriteLambda(viewModel.playerSettingsStore, false, null, 24)
            )
            Unit
        }

        else -> (input as ItemGroup).items.any { (it as CollectionIndex).index == step }
    }
}
