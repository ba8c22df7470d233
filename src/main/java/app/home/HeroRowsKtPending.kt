// Only a frame for launchHeroJob of app/home/HeroRowsKt.kt (HeroRowsKt.kt keeps toMeta, processRows and
// launchHeroRow), moved aside unchanged: they need classes and members that are not in the build (see leftout.txt).
package app.home

import androidx.lifecycle.viewModelScope
import app.player.MembershipScreens
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
