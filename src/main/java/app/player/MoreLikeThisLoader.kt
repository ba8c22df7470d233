/*
 * Returns related titles for a meta by reading the chosen source and the auth state once each,
 * then trying a provider service or the TMDB lookup. The TMDB path resolves an id from the meta,
 * falls back to the player's content id, and returns an empty list whenever an id is missing or
 * the fetch fails.
 */
package app.player

import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

suspend fun loadMoreLikeThis(
    viewModel: HeroViewModel,
    contentType: ContentType,
    meta: Meta
): List<MetaPreview> {
    val playerController = viewModel.core
    // `first()` takes a snapshot of the current setting, suspending until the flow emits, so a
    // later settings change does not affect a call already under way.
    val moreLikeThisSource = viewModel.traktSettingsDataStore.moreLikeThisSource.first()
    // Trakt counts as connected when stored tokens exist, whereas the IXRIVO check below reads the
    // current state value directly.
    val traktConnected = viewModel.traktAuthDataStore.state.first().hasTokens

    // A chosen provider is used only while signed in, otherwise control falls through to TMDB. A
    // IXRIVO or Trakt failure returns an empty list and never falls back to TMDB; a cancellation
    // is passed on.
    if (moreLikeThisSource == MoreLikeThisSource.IXRIVO &&
        viewModel.ixrivoAuthRepository.state.value.isAuthenticated
    ) {
        return runCatching {
            viewModel.ixrivoRelatedService.getRelated(
                meta,
                playerController.contentId
            )
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
    }

    if (moreLikeThisSource == MoreLikeThisSource.TRAKT && traktConnected) {
        return runCatching {
            viewModel.traktRelatedService.getRelated(
                meta,
                playerController.contentId,
                playerController.contentType
            )
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
    }

    // This point is also reached when a provider is chosen but not signed in, so the TMDB settings
    // still decide whether anything is returned.
    val settings = viewModel.tmdbSettingsDataStore.settings.first()
    if (!settings.enabled || !settings.useMoreLikeThis) {
        return emptyList()
    }

    val tmdbType = contentType.toApiString(playerController.contentType)
    // The lookup uses `meta.id` first; if that yields null, it retries with the controller's
    // content id. If the content id is null or the retry also fails, the function returns an empty
    // list.
    val resolvedTmdbId = viewModel.tmdbService.findId(
        id = meta.id,
        type = tmdbType,
        imdbId = meta.imdbId
    ) ?: run {
        val streamContentId = playerController.contentId ?: return emptyList()
        viewModel.tmdbService.findId(
            id = streamContentId,
            type = tmdbType,
            imdbId = meta.imdbId
        ) ?: return emptyList()
    }

    return runCatching {
        viewModel.tmdbMetadataService.fetchMoreLikeThis(
            tmdbId = resolvedTmdbId,
            contentType = tmdbType,
            language = settings.language
        )
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptyList())
}
