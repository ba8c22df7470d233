// Only a frame for processRows, launchHeroRow and launchHeroJob of app/home/HeroRowsKt.kt (HeroRowsKt.kt keeps
// toMeta), moved aside unchanged: they need classes and members that are not in the build (see leftout.txt).
package app.home

import androidx.lifecycle.viewModelScope
import app.player.MembershipScreens
import app.ui.profile.IntentBlock
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import app.privavia.CoroutineTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Runs the work for [rows] inside a coroutine scope. Cancellation is
 * rethrown; any other failure is ignored.
 */
suspend fun processRows(viewModel: HomeViewModel, rows: ArrayList<Any?>) {
    // An empty list returns without opening a scope.
    if (rows.isEmpty()) return
    try {
        // Returns only after all child work finishes; a failing child cancels the rest and
        // surfaces here.
        coroutineScope(IntentBlock(24, rows, viewModel, null))
    } catch (e: CancellationException) {
        // Rethrown first because the broader Exception catch below would otherwise swallow
        // cancellation.
        throw e
    } catch (e: Exception) {
        // other failures are ignored
    }
}

/**
 * Launches an IO job for [rowKey] when PrivaVia is enabled and shown on the hero.
 */
fun HomeViewModel.launchHeroRow(rowKey: String) {
    val settings = privaViaSettings
    if (privaViaRepository.isEnabled(settings) && settings.showOnHero) {
        // Earlier jobs are not cancelled, so calls for different rows run side by side.
        viewModelScope.launch(Dispatchers.IO, block = CoroutineTask(23, this, rowKey, null))
    }
}

/**
 * Cancels the previous prefetch job and launches a new IO job for [key] when
 * PrivaVia is enabled and shown on the hero.
 */
fun HomeViewModel.launchHeroJob(key: String?) {
    // A null key launches nothing and leaves the current prefetch job running.
    if (key == null) return
    val settings = privaViaSettings
    if (privaViaRepository.isEnabled(settings) && settings.showOnHero) {
        // Read at call time, so the job sees whether a refresh was in progress when it was
        // launched.
        val shouldCancel = !isRefreshing
        // Only the prefetch for the latest key keeps running.
        prefetchJob?.cancel()
        prefetchJob = viewModelScope.launch(Dispatchers.IO, block = MembershipScreens(shouldCancel, this, key, null, 13))
    }
}
