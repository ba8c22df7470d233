package app.sync

import app.list.items.CollectionIndex
import app.list.items.ItemGroup
import app.async.AppHelpers
import app.player.CacheEvictor2
import app.player.CacheHolder
import app.settings.PlayerSettingsViewModel
import app.sink.ItemSink
import app.subtitle.PairEvaluated
import app.subtitle.RetimeResponse
import com.sysalin.tv.data.local.CacheMode
import com.sysalin.tv.data.local.PlayerSettingsDefaultsWriter
import com.sysalin.tv.data.local.PreferenceWriteLambda
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class SuspendTask(
    private val taskId: Int,
    var input: Any,
    var step: Int
) {
    /**
     * taskId picks the branch, and input is cast to the type that branch expects, so a mismatched
     * input throws ClassCastException. step is read only by the branches that match on an id or
     * index.
     */
    suspend fun run(): Any = when (taskId) {
        0 -> {
            val collector = input as FlowCollector<Map<Any?, Any?>>
            collector.emit(emptyMap())
        }

        1 -> {
            delay(5000L)
            // The cache is read while holding CacheHolder.lock but evicted after the lock is
            // released. A null cache skips eviction.
            synchronized(CacheHolder.lock) { CacheHolder.cache }?.let { cache ->
                CacheEvictor2.evict(cache)
            }
            Unit
        }

        2 -> PairEvaluated(step, input as RetimeResponse)

        // step is matched against profile ids here. An empty list yields false.
        3 -> (input as List<UserProfile>).any { it.id == step }

        4 -> (input as PlayerSettingsViewModel).adjustBufferSize()

        5 -> {
            val viewModel = input as PlayerSettingsViewModel
            AppHelpers.runInTransaction(
                viewModel.playerSettingsStore.dataStore(),
                PlayerSettingsDefaultsWriter(1, viewModel.playerSettingsStore, null)
            )
            Unit
        }

        6 -> (input as PlayerSettingsViewModel).setBooleanSetting(true)

        7 -> (input as PlayerSettingsViewModel).setBooleanSetting(false)

        8 -> (input as PlayerSettingsViewModel).disableCache()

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

        11, 12 -> {
            val holder = input as ItemSink
            // This loop never returns normally. It stamps the current time every second until the
            // coroutine is cancelled at delay.
            while (true) {
                holder.setValue(System.currentTimeMillis())
                delay(1000L)
            }
        }

        else -> (input as ItemGroup).items.any { (it as CollectionIndex).index == step }
    }
}
