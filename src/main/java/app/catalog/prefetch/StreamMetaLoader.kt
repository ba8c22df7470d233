package app.catalog.prefetch

import app.animation.AnimationDefaults
import app.animation.AnimationSpecs
import app.animation.AnimationState
import app.data.sync.StreamSource
import app.fetch.CatalogSuccess
import app.sync.ResultMatcher
import app.util.ClickHandler
import app.util2.AppHelpers
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * The untyped fields are cast differently per method. loadMeta expects a ContentDownloader and a
 * String id, while animateIn expects two AnimationStates.
 */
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

    /** Snaps both values to rest; when enabled, then pulses the second
     *  value and shakes the first one back and forth. */
    suspend fun animateIn() {
        val headerOffset = `$filterId` as AnimationState
        val contentAlpha = `$filterLabel` as AnimationState

        headerOffset.snapTo(0.0f)
        contentAlpha.snapTo(1.0f)

        if (!`$showFilter`) return

        // The alpha dips to 0.9 and returns over 280 ms. The offset then swings 3, -3, 2, -2, 0
        // with shrinking amplitude over 510 ms.
        contentAlpha.animateTo(0.9f, AnimationSpecs.tween(120, easing = AnimationDefaults.easing))
        contentAlpha.animateTo(1.0f, AnimationSpecs.tween(160, easing = AnimationDefaults.easing))
        headerOffset.animateTo(3.0f, AnimationSpecs.tween(80, easing = AnimationDefaults.easing))
        headerOffset.animateTo(-3.0f, AnimationSpecs.tween(110, easing = AnimationDefaults.easing))
        headerOffset.animateTo(2.0f, AnimationSpecs.tween(90, easing = AnimationDefaults.easing))
        headerOffset.animateTo(-2.0f, AnimationSpecs.tween(90, easing = AnimationDefaults.easing))
        headerOffset.animateTo(0.0f, AnimationSpecs.tween(140, easing = AnimationDefaults.easing))
    }
}
