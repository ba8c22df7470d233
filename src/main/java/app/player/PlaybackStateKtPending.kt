// Only a frame for functions of PlaybackStateKt.kt moved aside unchanged: they need classes and members that are
// not in the build (see leftout.txt).
package app.player

import app.sync.MetaRepository
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.normalizeLanguageCode
import com.sysalin.tv.domain.model.resolveContentLanguage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** TMDB enrichment + meta wiring + next-episode overlay + auto-play/skip glue. */
suspend fun PlayerViewModel.loadTmdbDetails(usedId: String?, usedType: String?) {
    // Returns with nothing changed when the id or type is null or blank.
    if (usedId.isNullOrBlank() || usedType.isNullOrBlank()) return
    // Waits for the first settings value. Both enabled and useBasicInfo must be on, or nothing is
    // loaded.
    val tmdbSettings = tmdb.settings.first()
    if (!tmdbSettings.enabled || !tmdbSettings.useBasicInfo) return
    // A failed or empty id lookup ends the load quietly through runCatching.
    val tmdbId = runCatching { tmdbIdResolver.resolveTmdbId(usedId, usedType, null) }.getOrNull() ?: return
    // "series" or "tv", in any case, picks SERIES; anything else, such as "Movie", picks MOVIE.
    val isTv = usedType.lowercase() == "series" || usedType.lowercase() == "tv"
    val mediaType = if (isTv) ContentType.SERIES else ContentType.MOVIE
    val enrichment = runCatching {
        tmdbMetadataService.fetchEnrichment(tmdbId, mediaType, tmdbSettings.language)
    }.getOrNull() ?: return
    val isSeries = listOf("series", "tv").contains(usedType.lowercase())
    val season = seasonForTmdb()
    val episode = episodeForTmdb()
    // Fetched only for a series with both season and episode known. It asks for that one season
    // and looks up the (season, episode) pair, so a pair that is absent gives null.
    val episodeEnrichment = if (isSeries && season != null && episode != null) {
        runCatching {
            tmdbMetadataService.fetchEpisodeEnrichments(tmdbId, listOf(season), tmdbSettings.language)[season to episode]
        }.getOrNull()
    } else null

    // The episode's overview wins; otherwise the title's description is used.
    val overview = episodeEnrichment?.overview ?: enrichment.description

    // Each field is written only when the new value is non-blank, so earlier values are never
    // blanked.
    if (tmdbSettings.useBasicInfo && !overview.isNullOrBlank()) {
        _uiState.update { it.copy(description = overview) }
    }
    if (tmdbSettings.useBasicInfo && !enrichment.title.isNullOrBlank()) {
        _uiState.update { it.copy(title = enrichment.title) }
    }
    // Artwork has its own switch, useArtwork.
    if (tmdbSettings.useArtwork && !enrichment.backdrop.isNullOrBlank()) {
        _uiState.update { it.copy(backdrop = enrichment.backdrop) }
    }
    // The !! holds, because isNullOrBlank being false means the title is non-null.
    if (tmdbSettings.useBasicInfo && !episodeEnrichment?.title.isNullOrBlank()) {
        _uiState.update { it.copy(episodeTitle = episodeEnrichment!!.title) }
    }
    if (tmdbSettings.useBasicInfo && enrichment.castMembers.isNotEmpty()) {
        // Cast is filled only into an empty list; a cast already shown stays.
        _uiState.update { state ->
            if (state.castMembers.isEmpty()) state.copy(castMembers = enrichment.castMembers) else state
        }
    }

    // From here the code handles audio language. Every exit runs updateAutoPlaySettingsWithMeta. A
    // content language that is already set is kept.
    if (contentLanguage != null) {
        updateAutoPlaySettingsWithMeta()
        return
    }
    // When the original language can't be normalized, contentLanguage stays unset.
    val normalized = normalizeLanguageCode(enrichment.originalLanguage) ?: run {
        updateAutoPlaySettingsWithMeta()
        return
    }
    contentLanguage = normalized
    // contentLanguage is recorded first, but a manual audio language pick stops the preference
    // change.
    if (manualAudioSelection?.language != null) {
        updateAutoPlaySettingsWithMeta()
        return
    }
    val prefs = playerSettingsDataStore.playerSettings.first()
    // Only the "original" setting rewires audio preferences. It resolves them from the setting,
    // the custom language, the system language and the title's original language.
    if (prefs.audioLanguage == "original") {
        val preferred = resolvePreferredAudioLanguages(
            prefs.audioLanguage,
            prefs.customAudioLanguage,
            systemLanguage(),
            normalized,
        )
        if (preferred.isNotEmpty()) {
            // Rebuilds the player's parameters with only the preferred audio languages changed, in
            // the resolved order.
            currentPlayer()?.let { player ->
                player.trackSelectionParameters = player.trackSelectionParameters
                    .buildUpon()
                    .setPreferredAudioLanguages(*preferred.toTypedArray())
                    .build()
            }
            // The stored list and the track controller follow only when shouldSyncAudioLanguages
            // allows.
            if (shouldSyncAudioLanguages()) {
                preferredAudioLanguages = preferred
                audioTrackController?.setPreferredLanguages(preferred)
            }
        }
    }
    updateAutoPlaySettingsWithMeta()
}

/**
 * Uses the part before the first colon when it starts with "tt", e.g. "tt123:1:2" gives "tt123".
 * Otherwise it needs a type and the cached meta's tt-prefixed imdbId. It returns early when
 * ratings are off or the id is blank.
 */
fun PlayerViewModel.resolveImdbId(videoId: String?, type: String?) {
    if (!imdbRatingsEnabled || videoId.isNullOrBlank()) return
    val candidate = videoId.split(":").firstOrNull()?.takeIf { it.startsWith("tt") }
    val imdb = candidate ?: run {
        if (type == null) return
        val meta = (metaRepository as MetaRepository).getCachedMeta(type, videoId)
        meta?.imdbId?.takeIf { it.startsWith("tt") } ?: return
    }
    // Ratings load in scope, so this call returns at once.
    scope.launch {
        loadImdbRatings(imdb)
    }
}

/**
 * The description becomes the overview of the video matching seasonNumber and episodeNumber, or
 * null when none matches.
 */
fun PlayerViewModel.refreshOverview() {
    val episodeOverview = metaVideos
        .firstOrNull { it.season == seasonNumber && it.episode == episodeNumber }
        ?.overview
    _uiState.update { it.copy(description = episodeOverview) }

    updateAutoPlaySettingsWithMeta()

    // Episode streams are fetched unless the type is "cloud", in any case.
    if (!currentType.equals("cloud", ignoreCase = true)) {
        scope.launch {
            fetchEpisodeStreams()
        }
    }
}
