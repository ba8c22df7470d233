/*
 * Builds meta results, TMDB preview cards and home catalog refreshes on top of a shared
 * MetaRepository and TmdbMetadataService. lookupMeta emits a Flow that tries a srv1 entry first,
 * then the meta cache, then picks one enabled addon and awaits a request shared through
 * inFlightMeta. fetchTmdbPreview turns one recommendation into a landscape MetaPreview, fetching
 * images and, for series, details through the TMDB api. refreshHome compares fresh catalog keys
 * with those HomeViewModel tracks, groups new keys by alias, loads never-tried groups two at a
 * time and retried groups in sequence, then applies the catalogs.
 */
package app.sync

import android.util.Log
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import app.home.CatalogUpdater
import app.home.HomeViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.yield
import parsing.parseSrv1Entry
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.metadata.TmdbMetadataService

/**
 * Coroutine bodies for the meta lookup, the TMDB recommendation preview and the
 * home catalog refresh.
 */
class MetaLookupCoroutine(private val repository: MetaRepository,
    private val tmdbMapper: TmdbMetadataService
) {

    companion object {
        private const val TAG = "MetaRepository"
        private const val TMDB_API_KEY = "YOUR_TMDB_API_KEY"
    }


    /** Emits the meta for [contentId], served from the cache or fetched from a supporting addon. */
    fun lookupMeta(
        contentId: String,
        type: String
    ): Flow<Any> = flow {
        // A non-null srv1 parse short-circuits everything below, so the cache, the addons and the
        // Loading state are never touched for it.
        val srv1 = parseSrv1Entry(contentId)
        if (srv1 != null) { emitAll(flow { emit(repository.loadSrv1Meta(srv1)) }); return@flow }

        // One key indexes both metaCache and inFlightMeta, so lookups with the same type and id
        // share cached and pending results.
        val cacheKey = repository.metaCacheKey(type, contentId)
        repository.metaCache[cacheKey]?.let { cached ->
            if (!cached.isExpired()) { emit(CatalogSuccess(cached.meta)); return@flow }
            // An expired entry is dropped and the lookup falls through to a fresh fetch.
            repository.metaCache.remove(cacheKey)
        }

        // Loading is emitted only on a cache miss or an expired entry.
        emit(CatalogLoading)
        val addons = repository.getEnabledAddons()

        val trimmedType = type.trim()
        val alternateType = repository.alternateMetaType(trimmedType, contentId)
        // 1st: an addon that serves the requested type
        var candidate = addons.firstOrNull { repository.supportsMetaType(it, trimmedType) }?.let { it to trimmedType }
        // 2nd: an addon that serves the alternate type, if it differs
        if (candidate == null && !alternateType.equals(trimmedType, ignoreCase = true)) {
            candidate = addons.firstOrNull { repository.supportsMetaType(it, alternateType) }?.let { it to alternateType }
        }
        if (candidate == null) {
            // Last resort: the first addon with a meta resource, if it accepts either type.
            val fallbackAddon = addons.firstOrNull { addon ->
                addon.resources.any { it.name == "meta" }
            }
            // Only the first addon with a meta resource is considered here; if it accepts neither
            // type, candidate stays null and the error below is emitted.
            candidate = fallbackAddon?.let { addon ->
                if (repository.supportsMetaType(addon, trimmedType)) addon to trimmedType
                else if (repository.supportsMetaType(addon, alternateType)) addon to alternateType
                else null
            }
        }

        if (candidate == null) {
            // The message names the trimmed requested type, not the alternate one.
            val message = repository.context.getString(R.string.error_meta_no_supported_addon, trimmedType)
            emit(ErrorResult(message, null)); return@flow
        }

        val (addon, resolvedType) = candidate
        val url = repository.buildMetaUrl(addon.baseUrl, resolvedType, contentId)
        Log.d(TAG, "Trying primary meta addonId=${addon.id} addonName=${addon.name} type=$resolvedType id=$contentId url=$url")
        // Concurrent lookups for the same key share one request
        val d = repository.inFlightMeta.getOrPut(cacheKey) {
            repository.scope.async { repository.fetchMeta(url, cacheKey, addon, resolvedType, contentId) }
        }

        // A null result is reported as an error naming only the addon that was tried.
        val meta = d.await()
        if (meta != null) { emit(CatalogSuccess(meta)); return@flow }
        emit(ErrorResult(repository.buildMetaErrorMessage(trimmedType, contentId,
            listOf(addon.displayName), listOf(repository.addonDetail(addon))), null))
    }

    /** Builds a landscape [MetaPreview] from a TMDB recommendation; null when it has no title. */
    suspend fun fetchTmdbPreview(
        recommendation: TmdbRecommendationResult,
        fallbackMediaType: String,
        imageLanguage: String,
        language: String
    ): MetaPreview? {
        val tmdbService = tmdbMapper
        val mediaType = recommendation.mediaType?.trim()?.lowercase()
        // Only "tv" or "movie", after trimming and lowercasing, are taken from the recommendation;
        // null or any other value uses fallbackMediaType, and any resolved value other than "tv"
        // maps to MOVIE.
        val resolvedMediaType = if (mediaType == "tv" || mediaType == "movie") mediaType else fallbackMediaType
        val type = when (resolvedMediaType) {
            "tv" -> ContentType.SERIES
            else -> ContentType.MOVIE
        }
        // The first non-blank name wins; for example a null title and a blank name with
        // originalTitle "Foo" yield "Foo", and all four blank returns null.
        val title = listOf(
            recommendation.title,
            recommendation.name,
            recommendation.originalTitle,
            recommendation.originalName
        ).firstOrNull { !it.isNullOrBlank() } ?: return null

        // A failed images request gives null here, so the backdrop falls back to the
        // recommendation's own path; a null from selectBackdropPath falls back the same way.
        val images = runCatching {
            when (resolvedMediaType) {
                "tv" -> tmdbService.api.getTvImages(recommendation.id, TMDB_API_KEY, imageLanguage).body()
                else -> tmdbService.api.getMovieImages(recommendation.id, TMDB_API_KEY, imageLanguage).body()
            }
        }.getOrNull()

        val effectiveBackdrop = images?.let {
            tmdbService.selectBackdropPath(it.backdrops ?: emptyList(), language)
        } ?: recommendation.backdropPath

        val background = tmdbService.buildImageUrl(effectiveBackdrop, "w1280")
        val poster = tmdbService.buildImageUrl(recommendation.posterPath, "w780")
        // A year range is built only for series with a parseable first air year; if the details
        // call fails, null last-air year and status are passed on.
        val releaseDate = if (resolvedMediaType == "tv") {
            val firstAir = tmdbService.extractYear(recommendation.firstAirDate)
            if (firstAir == null) {
                null
            } else {
                val details = runCatching {
                    tmdbService.api.getTvDetails(recommendation.id, TMDB_API_KEY, language).body()
                }.getOrNull()
                val status = details?.status
                tmdbService.formatYearRange(firstAir, tmdbService.extractYear(details?.lastAirDate), status)
            }
        } else {
            tmdbService.extractYear(recommendation.releaseDate)
        }

        // The id carries a "tmdb:" prefix, and since the shape is LANDSCAPE the poster slot
        // prefers the backdrop image, falling back to the portrait poster.
        return MetaPreview(
            id = "tmdb:${recommendation.id}",
            type = type,
            name = title,
            poster = background ?: poster,
            posterShape = PosterShape.LANDSCAPE,
            background = background,
            logo = null,
            description = recommendation.overview?.takeIf { it.isNotBlank() },
            releaseInfo = releaseDate,
            imdbRating = recommendation.voteAverage?.toFloat(),
            genres = emptyList(),
            backdropUrl = background,
            posterUrl = poster
        )
    }

    /** Reloads the home catalogs, loading rows for new catalog keys in groups of linked keys. */
    suspend fun refreshHome(home: HomeViewModel): Unit = coroutineScope {
        val freshCatalogs = home.catalogRepository.getCatalogs()
        val freshKeys = freshCatalogs.keys
        // Set equality ignores order, so the same keys in a new order take this early return.
        if (freshKeys == home.knownCatalogKeys) {
            // Same set of keys: only apply the fresh data
            CatalogUpdater.applyCatalogs(home, freshCatalogs)
            return@coroutineScope
        }
        // Keys changed: update tracking and load the new catalogs
        home.knownCatalogKeys = freshKeys.toSet()
        val aliases = home.catalogRepository.getCatalogAliases()
        home.catalogAliases = aliases
        // New keys exclude trakt keys and keys already having a row under the "series:" or "tv:"
        // prefix, checked while holding the catalogRows lock.
        val newKeys = freshCatalogs.keys.filter { catalogKey ->
            if (catalogKey.startsWith("trakt:")) return@filter false
            val seriesKey = "series:$catalogKey"
            synchronized(home.catalogRows) {
                !home.catalogRows.containsKey(seriesKey) &&
                        !home.catalogRows.containsKey("tv:$catalogKey")
            }
        }

        // Tracks keys already placed so an alias partner visited later does not start a second
        // group.
        val groupedKeys = LinkedHashSet<String>()
        val ambiguousKeys = aliases.entries
            .filter { it.value.contains("__ambiguous__") }
            .map { it.key }
            .toSet()
        // Linked keys are loaded together as one group
        val keyGroups = ArrayList<List<String>>()
        for (catalogKey in newKeys) {
            if (groupedKeys.contains(catalogKey)) continue
            val linked = aliases[catalogKey]
            // Example: newKeys [b, a, c] with aliases b to [a] gives group [a, b] sorted, then a
            // is skipped, then [c]; aliases marked ambiguous never pull other keys in.
            val group = if (linked != null && !linked.contains("__ambiguous__")) {
                val members = (linked + catalogKey).filter { key ->
                    newKeys.contains(key) && !key.startsWith("trakt:") && !ambiguousKeys.contains(key)
                }
                if (members.isEmpty()) listOf(catalogKey) else members.sortedWith(naturalOrder())
            } else {
                listOf(catalogKey)
            }
            groupedKeys.addAll(group)
            keyGroups.add(group)
        }

        // Skip groups whose retry time has not been reached yet
        val dueGroups = keyGroups.filter { group ->
            home.retryTracker.filterRetryable(setOf(group.first())).isNotEmpty()
        }
        // Groups whose first key has no retry entry count as never tried.
        val (freshGroups, retryGroups) = dueGroups.partition { group ->
            !home.retryTracker.hasRetryEntry(group.first())
        }

        // Groups never tried before load in parallel, two at a time
        if (freshGroups.isNotEmpty()) {
            // At most two loadCatalogGroup calls run at once; awaitAll waits for every group and
            // rethrows the first failure, cancelling the rest through coroutineScope.
            val semaphore = Semaphore(2)
            freshGroups.map { group ->
                async { semaphore.withPermit { CatalogUpdater.loadCatalogGroup(home, group) } }
            }.awaitAll()
        }
        // Each path after a key change ends in one applyCatalogs call, after all group loads
        // finish.
        if (retryGroups.isEmpty()) {
            CatalogUpdater.applyCatalogs(home, freshCatalogs)
            return@coroutineScope
        }
        // Groups being retried load one after another
        for (group in retryGroups) {
            CatalogUpdater.loadCatalogGroup(home, group)
            // Yielding between sequential retry loads lets other coroutines on the dispatcher run.
            yield()
        }
        CatalogUpdater.applyCatalogs(home, freshCatalogs)
    }

}
