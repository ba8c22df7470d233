/*
 * Loads the "More like this" row for a details screen and writes it into the view model's UI
 * state. It picks one provider from the preferred source and login state, fetches related titles
 * from it, optionally drops unreleased ones, applies the details poster pattern, and publishes the
 * result. Each early exit clears the list and provider, so no stale row stays visible.
 */
package app.catalog.prefetch

import android.util.Log
import app.poster.CatalogSourceType
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import app.util.AppUtils
import app.ui.detail.MetaDetailsViewModel
import details.MoreLikeThisProvider
import datetime.ReleaseFilter
import app.privavia.IxrivoHelpers
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

suspend fun MetaDetailsViewModel.loadMetaDetails(meta: Meta) {
    val isIxrivoEligible = preferredMoreLikeThisSource == MoreLikeThisSource.IXRIVO &&
            ixrivoAuthRepository.authState.value.isAuthenticated
    // Known movie, series and TV types pass directly; any other type passes only by its apiType
    // string, so an apiType of "show" is still eligible.
    val isTraktEligible = isTraktAuthenticated &&
            preferredMoreLikeThisSource == MoreLikeThisSource.TRAKT &&
            when (meta.type) {
                ContentType.MOVIE, ContentType.SERIES, ContentType.TV -> true
                else -> listOf("movie", "series", "tv", "show").contains(meta.apiType)
            }

    // Ixrivo comes before Trakt, and TMDB is used only when neither is eligible.
    val source = when {
        isIxrivoEligible -> MoreLikeThisProvider.IXRIVO
        isTraktEligible -> MoreLikeThisProvider.TRAKT
        else -> {
            val currentSettings = tmdbSettings.settings.first()
            // TMDB needs both its master switch and its More like this option on; if either is
            // off, the row is cleared and nothing is fetched.
            if (!currentSettings.enabled || !currentSettings.useMoreLikeThis) {
                _uiState.update {
                    it.copy(moreLikeThis = emptyList(), moreLikeThisProvider = null)
                }
                return
            }
            MoreLikeThisProvider.TMDB
        }
    }

    val relatedTitles = when (source) {
        MoreLikeThisProvider.TMDB -> {
            // The settings flow is read again here to get the language passed to the
            // recommendations call.
            val settings = tmdbSettings.settings.first()
            val contentType = contentType(meta)
            val apiType = contentType.toApiString()
            // Fall back to the screen's own id and type when the meta id does not resolve.
            val tmdbIdLookup = tmdbService.findId(meta.id, apiType, meta.imdbId)
                ?: tmdbService.findId(mediaId, mediaType, meta.imdbId)
            // A blank id is treated the same as no id, because neither can be used for a
            // recommendations request.
            if (tmdbIdLookup.isNullOrBlank()) {
                _uiState.update {
                    it.copy(moreLikeThis = emptyList(), moreLikeThisProvider = null)
                }
                return
            }
            // A failed request is logged and treated as an empty list, for each provider; a
            // cancellation is passed on.
            runCatching {
                tmdbMetadataService.getRecommendations(tmdbIdLookup, contentType, settings.language)
            }.getOrElse {
                if (it is CancellationException) throw it
                Log.w("MetaDetailsViewModel", "Failed to load More like this for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
        MoreLikeThisProvider.TRAKT -> {
            runCatching { traktRelatedRepository.getRelated(meta, mediaId, mediaType) }.getOrElse {
                if (it is CancellationException) throw it
                Log.w("MetaDetailsViewModel", "Failed to load Trakt related titles for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
        MoreLikeThisProvider.IXRIVO -> {
            runCatching { ixrivoRelatedService.getRelated(meta, mediaId) }.getOrElse {
                if (it is CancellationException) throw it
                Log.w("MetaDetailsViewModel", "Failed to load Ixrivo related titles for ${meta.id}: ${it.message}")
                emptyList()
            }
        }
    }

    val posterLayout = layoutPreferences.posterApiPattern.first()
    val posterLayoutOptions = layoutPreferences.posterApiScopes.first()

    // Today's date is taken once, so every title is judged against the same day.
    val finalRelated = if (hideUnreleasedContent) {
        val today = LocalDate.now()
        relatedTitles.filterNot { ReleaseFilter.isUnreleased(it, today) }
    } else {
        relatedTitles
    }

    val posterConfig = AppUtils.filterEnabled(
        posterLayout,
        CatalogSourceType.DETAILS,
        posterLayoutOptions
    )
    // The poster pattern is applied after filtering, so only titles that will be shown are passed
    // to it.
    val ranked = IxrivoHelpers.applyPosterPatternToPreviews(posterConfig, finalRelated)

    // A state already holding a different meta is left as is, so a slow load for an earlier title
    // cannot overwrite the current one. The provider is recorded only for a non-empty list; for
    // example, a failed Trakt call gives an empty list and a null provider.
    _uiState.update { state ->
        if (state.meta != null && state.meta.id != meta.id) state
        else state.copy(
            moreLikeThis = ranked,
            moreLikeThisProvider = if (ranked.isNotEmpty()) source else null
        )
    }
}
