/*
 * Emits a loading state, then one catalog row or one error for a single catalog page. URLs the
 * repository treats as server URLs go to its server catalog source. Any other URL is built into an
 * addon catalog request, fetched through safeApiCall, and each returned meta is mapped to a
 * MetaPreview. The previews are deduplicated and run through the poster pattern before a
 * CatalogRow with paging fields is built. The repository provides the context, the layout
 * preferences and both sources.
 */
package app.sync

import android.util.Log
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.util.AppUtils
import app.poster.CatalogSourceType
import app.util2.FailureReasons
import app.sync5.ServerErrors
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaBehaviorHints
import com.sysalin.tv.domain.model.MetaLink
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import com.sysalin.tv.domain.model.PosterShape
import app.library.PreferenceKeys
import app.privavia.IxrivoHelpers
import app.network.safeApiCall
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Must run inside a flow builder, since it emits straight into the collector; skip is an item
 * offset and skipStep is the page size used to derive currentPage.
 */
internal suspend fun FlowCollector<AddonResult<CatalogRow>>.fetchCatalogFlow(
    repository: CatalogRepository,
    addonBaseUrl: String,
    addonId: String,
    addonName: String,
    catalogId: String,
    catalogName: String,
    type: String,
    skip: Int,
    extraArgs: Map<String, String>,
    skipStep: Int,
    supportsSkip: Boolean,
    sourceType: CatalogSourceType
) {
    val context = repository.context
    val layoutPreferenceDataStore = repository.layoutPreferenceDataStore

    // Loading is emitted before any network work, so collectors see it first on both the server
    // path and the addon path.
    emit(CatalogLoading)

    // Server-hosted catalogs are loaded through the server catalog source instead of the addon URL scheme.
    if (repository.isServerUrl(addonBaseUrl)) {
        try {
            val row = repository.serverCatalog.getCatalog(
                baseUrl = addonBaseUrl,
                sourceAddonId = addonId,
                sourceAddonName = addonName,
                catalogId = catalogId,
                name = catalogName,
                type = type,
                skip = skip,
                extraArgs = extraArgs
            )
            emit(CatalogSuccess(row))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled collector stops instead of receiving an
            // ErrorResult.
            throw e
        } catch (e: Exception) {
            val reason = FailureReasons.getFailureReason(e)
            // Any other failure is mapped to a reason and then to a localized message, with no
            // error code attached.
            emit(ErrorResult(context.getString(ServerErrors.failureMessageRes(reason)), null))
        }
        // Returning here keeps server catalogs out of the addon URL building below.
        return
    }

    val normalizedBase = addonBaseUrl.trimEnd('/')
    val queryIndex = normalizedBase.indexOf('?')
    val baseUrlWithoutQuery = if (queryIndex >= 0) normalizedBase.substring(0, queryIndex).trimEnd('/') else normalizedBase
    // Any query string of the base URL is re-attached after the catalog path.
    val queryString = if (queryIndex >= 0) normalizedBase.substring(queryIndex) else ""
    val url = if (extraArgs.isEmpty()) {
        // With no extras, skip 0 gives ".../catalog/movie/top.json" and skip 100 gives
        // ".../catalog/movie/top/skip=100.json".
        if (skip > 0) "$baseUrlWithoutQuery/catalog/$type/$catalogId/skip=$skip.json"
        else "$baseUrlWithoutQuery/catalog/$type/$catalogId.json"
    } else {
        val extras = LinkedHashMap<String, String>().apply {
            putAll(extraArgs)
            // A skip already in extraArgs wins; otherwise a positive skip is appended last, after
            // the caller's own order is kept, e.g. {genre=Drama} with skip 20 becomes
            // "genre=<encoded Drama>&skip=20".
            if (!containsKey("skip") && skip > 0) put("skip", skip.toString())
        }
        // Only the values pass through repository.enc; the keys are inserted as given.
        val extraPath = extras.entries.joinToString("&") { (key, value) ->
            "$key=${repository.enc(value)}"
        }
        "$baseUrlWithoutQuery/catalog/$type/$catalogId/$extraPath.json"
    }
    // The saved query string goes after ".json", so addon configuration parameters reach every
    // catalog request.
    val requestUrl = "$url$queryString"

    Log.d("CatalogRepository", "Fetching catalog addonId=$addonId addonName=$addonName type=$type catalogId=$catalogId skip=$skip skipStep=$skipStep supportsSkip=$supportsSkip url=$requestUrl")

    val result = context.safeApiCall {
        repository.addonApi.getCatalog(requestUrl)
    }
    when (result) {
        is CatalogSuccess -> {
            // The raw count includes null and dropped metas, so the paging fields below advance by
            // what the server returned, not by what survives filtering.
            val metaCount = result.data.metas.size
            // Each preference flow is read once for this fetch; later preference changes do not
            // affect this row.
            val posterPattern = layoutPreferenceDataStore.posterApiPattern.first()
            val posterScopes = layoutPreferenceDataStore.posterApiScopes.first()
            val metas = result.data.metas.mapNotNull { meta ->
                if (meta == null) return@mapNotNull null
                // Entries with a blank or missing id or name are dropped, while a missing type
                // falls back to the requested catalog type.
                val resolvedId = meta.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val resolvedName = meta.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                val resolvedType = meta.type?.takeIf { it.isNotBlank() } ?: type
                MetaPreview(
                    id = resolvedId,
                    type = ContentType.fromString(resolvedType),
                    rawType = resolvedType,
                    name = resolvedName,
                    poster = meta.poster,
                    posterShape = PosterShape.fromString(meta.posterShape),
                    background = meta.background,
                    logo = meta.logo,
                    description = meta.description,
                    releaseInfo = meta.releaseInfo,
                    imdbRating = meta.imdbRating?.toFloatOrNull(),
                    genres = meta.genres ?: emptyList(),
                    runtime = meta.runtime,
                    status = meta.status?.trim()?.takeIf { it.isNotBlank() },
                    released = meta.released,
                    country = meta.country,
                    imdbId = meta.imdbId,
                    tmdbId = meta.slug,
                    landscapePoster = meta.landscapePoster,
                    rawPosterUrl = meta.rawPosterUrl,
                    directors = PreferenceKeys.toNameList(meta.director),
                    writers = PreferenceKeys.toNameList(meta.writer).ifEmpty { PreferenceKeys.toNameList(meta.writers) },
                    links = meta.links?.mapNotNull { item -> item.url?.let { MetaLink(item.name, item.category, it) } } ?: emptyList(),
                    behaviorHints = meta.behaviorHints?.let {
                        // A blank defaultVideoId is stored as null, so later code only needs a
                        // null check.
                        MetaBehaviorHints(
                            defaultVideoId = it.defaultVideoId?.takeIf { id -> id.isNotBlank() },
                            hasScheduledVideos = it.hasScheduledVideos
                        )
                    },
                    trailers = PreferenceKeys.mergeTrailers(meta.trailers, meta.trailerStreams),
                    trailerYtIds = PreferenceKeys.mergeTrailers(meta.trailers, meta.trailerStreams).mapNotNull(MetaTrailer::ytId).distinct(),
                    apiBaseUrl = addonBaseUrl
                )
            }
            // distinctBy keeps the first preview for each id, and the poster pattern is applied
            // only when filterEnabled allows it for this source type and these scopes.
            val filteredMetas = metas
                .distinctBy { it.id }
                .let { distinct ->
                    IxrivoHelpers.applyPosterPatternToPreviews(
                        AppUtils.filterEnabled(posterPattern, sourceType, posterScopes),
                        distinct
                    )
                }
            Log.d("CatalogRepository", "Catalog fetch success addonId=$addonId type=$type catalogId=$catalogId items=${filteredMetas.size}")
            // With skip 40, skipStep 20 and 20 raw metas, the row has currentPage 2,
            // nextSkipCursor 60 and hasMore true. A skipStep of 0 gives page 0 and avoids a
            // division by zero, and an empty page keeps the cursor at skip with hasMore false.
            val row = CatalogRow(
                addonId = addonId,
                addonName = addonName,
                addonBaseUrl = addonBaseUrl,
                catalogId = catalogId,
                catalogName = catalogName,
                type = ContentType.fromString(type),
                rawType = type,
                items = filteredMetas,
                isLoading = false,
                hasMore = supportsSkip && metaCount > 0,
                currentPage = if (skipStep > 0) skip / skipStep else 0,
                supportsSkip = supportsSkip,
                skipStep = skipStep,
                nextSkipCursor = if (supportsSkip && metaCount > 0) skip + metaCount else skip,
                selectedExtraArgs = extraArgs
            )
            emit(CatalogSuccess(row))
        }
        is ErrorResult -> {
            Log.w("CatalogRepository", "Catalog fetch failed addonId=$addonId type=$type catalogId=$catalogId code=${result.code} message=${result.message} url=$requestUrl")
            // The error is forwarded unchanged, keeping its code and message.
            emit(result)
        }
        // A loading result from the call adds nothing, since loading was already emitted at the
        // start.
        CatalogLoading -> Unit
    }
}
