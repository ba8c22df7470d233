package app.player

import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The post-play screen's state (PlayerViewModel.postPlay): once a title plays to its end, the titles like it
 * ([loader], set by PlayerViewModel2 over HeroViewModel's More like this), one shown at a time, and its trailer's
 * play state. Null while nothing is offered.
 */
class PostPlayController(private val scope: CoroutineScope) {
    private val mutableState = MutableStateFlow<SkipMarkerState?>(null)
    val state: StateFlow<SkipMarkerState?> = mutableState.asStateFlow()
    var loader: (suspend (Meta) -> List<MetaPreview>)? = null
    private var loadJob: Job? = null

    /** Loads the titles like [meta]; with none, nothing shows. */
    fun start(meta: Meta) {
        val load = loader ?: return
        loadJob?.cancel()
        mutableState.value = SkipMarkerState(isQueueLoading = true)
        loadJob = scope.launch {
            val items = runCatching { load(meta) }.getOrDefault(emptyList()).map(::recommendationOf)
            mutableState.value = if (items.isEmpty()) null else SkipMarkerState(recommendations = items)
        }
    }

    /** Shows the title [step] places on, within the list (previous -1, next 1). */
    fun showRecommendation(step: Int) = mutableState.update { state ->
        state?.takeIf { it.recommendations.isNotEmpty() }?.copy(
            index = (state.index + step).coerceIn(0, state.recommendations.size - 1),
            isTrailerPlaying = false, trailerCountdown = null, trailerDismissed = false,
        ) ?: state
    }

    /** Plays the shown title's trailer, where it has one. */
    fun playTrailer() = mutableState.update { state ->
        if (state?.current?.hasTrailer() == true) state.copy(isTrailerPlaying = true, trailerCountdown = null) else state
    }

    fun onTrailerEnded() = mutableState.update { it?.copy(isTrailerPlaying = false, trailerCountdown = null, trailerDismissed = true) }

    /** Offers nothing more (another stream plays). */
    fun dismiss() {
        loadJob?.cancel()
        mutableState.value = null
    }

    private fun recommendationOf(preview: MetaPreview) = PostPlayRecommendation(
        imageUrl = preview.poster,
        displayImageUrl = preview.background,
        description = preview.description,
        genres = preview.genres,
        releaseInfo = preview.releaseInfo,
        runtime = preview.runtime,
        primaryRating = preview.imdbRating,
        privaViaRatings = preview.privaViaRatings,
        id = preview.id,
        type = preview.rawType,
        name = preview.name,
        addonUrl = preview.apiBaseUrl,
    )
}
