// Member of app.catalog.prefetch.StreamMetaLoader (StreamMetaLoader.kt) moved aside unchanged: it needs names that are
// not in the build (see leftout.txt); the class lines around it are only a frame.
package app.catalog.prefetch

import app.data.sync.StreamSource
import app.fetch.CatalogSuccess
import app.sync.ResultMatcher
import app.util.ClickHandler
import app.util2.AppHelpers
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class StreamMetaLoader(
    private val `$filterId`: Any,
    private val `$filterLabel`: Any,
    private val `$showFilter`: Boolean,
) {
    /** Loads the item's metadata, stores its videos and, when enabled,
     *  fills in header details that the UI state is still missing. */
    suspend fun loadMeta() {
        val vm = `$filterId` as ContentDownloader
        val id = `$filterLabel` as String
        val result =
            StreamSource.streamsFor(vm.addon, vm.itemType, id)
                .first(ResultMatcher(2, 4, null)) as? CatalogSuccess ?: return
        val meta = result.data as Meta

        // Videos are stored whenever meta loads, even when header filling is disabled.
        vm.videos = meta.videos

        if (!`$showFilter`) {
            return
        }

        val genreText = meta.genres.takeIf { it.isNotEmpty() }?.joinToString(" • ", transform = ClickHandler(vm, 21))
        // Keeps the text before the first dash, so "2019-2021" becomes "2019". A blank result
        // becomes null.
        val year = meta.releaseInfo?.substringBefore("-")?.takeIf { it.isNotBlank() }
        val runtimeMinutes =
            if (vm.season != null && vm.episode != null) {
                // For a selected episode, its own runtime is used. Otherwise the item's runtime
                // text is parsed.
                meta.videos.firstOrNull { it.season == vm.season && it.episode == vm.episode }?.runtime
            } else {
                AppHelpers.parseDurationMinutes(meta.runtime)
            }
        // Values already in the state win. Only null fields, plus blank genres or year, take the
        // meta values.
        vm.uiState.update { state ->
            state.copy(
                poster = state.poster ?: meta.poster,
                backdrop = state.backdrop ?: meta.backdropUrl,
                logo = state.logo ?: meta.logo,
                runtime = state.runtime ?: runtimeMinutes,
                genres = state.genres?.ifBlank { genreText } ?: genreText,
                year = state.year?.ifBlank { year } ?: year,
            )
        }
    }
}
