package app.ui.profile

import app.ui.collections.CatalogRowCollector
import app.ui.collections.CatalogViewModel
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TraktCollectionSource

// kind 0: profile repository call reported to a callback; 1: TMDB collection rows; other: Trakt collection rows
class LoadCollectionSource(
    private val kind: Int,
    private val owner: Any,
    private val page: Int,
    private val limit: Int,
    private val forceRefresh: Boolean,
    private val source: Any?,
) {
    suspend fun invokeSuspend() {
        when (kind) {
            // Kind 0 stands in left-out LoadCollectionSourcePending.kt: ProfileViewModel has no
            // profileRepository and app.player.ScreenLambda2 is not in the build.
            0 -> TODO("LoadCollectionSource kind 0: see LoadCollectionSourcePending.kt")
            1 -> {
                val vm = owner as CatalogViewModel
                // The trailing 0 marks TMDB rows; the Trakt branch passes 1 to the same collector.
                val collector = CatalogRowCollector(vm, limit, forceRefresh, 0)
                val flow =
                    vm.tmdbCollectionSourceResolver.buildCatalog(
                        source as TmdbCollectionSource,
                        page,
                    )
                // Suspends until the flow completes.
                flow.collect(collector)
            }
            else -> {
                val vm = owner as CatalogViewModel
                val collector = CatalogRowCollector(vm, limit, forceRefresh, 1)
                val flow =
                    vm.traktListRepository.fetchCatalog(
                        source as TraktCollectionSource,
                        page,
                    )
                flow.collect(collector)
            }
        }
    }
}
