package app.home

import app.metadata.TmdbEnrichment
import com.sysalin.tv.domain.model.WatchProgress

/**
 * The Continue Watching enrichment's TMDB lookup (ContinueWatchingEnricher runs it beside the meta
 * lookup): the show or movie of [progress] on TMDB, its details in the TMDB language
 * (FetchByTypeLambda, mode 0 for a movie, else a series); null when TMDB has no id for it.
 */
internal suspend fun fetchTmdbEnrichment(progress: WatchProgress, viewModel: HomeViewModel): TmdbEnrichment? {
    val tmdbId = runCatching { viewModel.tmdbService.findId(progress.contentId, progress.contentType, null) }.getOrNull()
        ?: return null
    val mode = if (progress.contentType.equals("movie", ignoreCase = true)) 0 else 1
    return FetchByTypeLambda(mode, viewModel, tmdbId, viewModel.tmdbSettings.language).fetch()
}
