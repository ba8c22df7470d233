package app.metadata

import android.content.Context
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.dravonex.tmdb2.enumerations.MediaType
import com.sysalin.tv.data.remote.api.TmdbApi
import com.sysalin.tv.data.remote.api.TmdbRecommendationResult
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.domain.model.TmdbCollectionSourceType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Looks up the title and cover of a TMDB collection source (movie collection, company, network,
 * person or keyword) when the collections editor adds it, and loads a source's titles for the
 * folder page ([buildCatalog]). A failed call throws.
 */
class TmdbCollectionSourceResolver(
    val api: TmdbApi,
    private val context: Context,
) {
    fun getString(resId: Int): String = context.getString(resId)

    suspend fun getCollectionDetails(id: Int): TmdbSourceImportMetadata? {
        val details = api.getCollectionDetails(id, API_KEY).body() ?: return null
        return TmdbSourceImportMetadata(
            details.name?.takeIf { it.isNotBlank() },
            imageUrl(details.posterPath, "w500") ?: imageUrl(details.backdropPath, "w780"),
        )
    }

    /** The companies and the movie collections TMDB finds for [query]; none when it answers no page. */
    suspend fun searchCompanies(query: String) = api.searchCompanies(API_KEY, query).body()?.results.orEmpty()
    suspend fun searchCollections(query: String) = api.searchCollections(API_KEY, query).body()?.results.orEmpty()

    suspend fun getStudioDetails(id: Int): TmdbSourceImportMetadata? =
        fetchStudioDetails(ResolvedTmdbCollectionSource.Kind.COMPANY, this, id)

    suspend fun getNetworkDetails(id: Int): TmdbSourceImportMetadata? =
        fetchStudioDetails(ResolvedTmdbCollectionSource.Kind.NETWORK, this, id)

    suspend fun getPersonDetails(id: Int): TmdbSourceImportMetadata? {
        val details = api.getPersonDetails(id, API_KEY).body() ?: return null
        return TmdbSourceImportMetadata(details.name?.takeIf { it.isNotBlank() }, imageUrl(details.profilePath, "w500"))
    }

    /** Keywords have a name only, so no cover. */
    suspend fun getKeywordDetails(id: Int): TmdbSourceImportMetadata? {
        val details = api.getKeywordDetails(id, API_KEY).body() ?: return null
        return TmdbSourceImportMetadata(details.name?.takeIf { it.isNotBlank() }, null)
    }

    /**
     * One [page] (from 1) of [source]'s titles as a row: a movie collection's movies, a TMDB list's
     * items (both in TMDB's order), or else a discover query of the source's media type with its
     * filters, its sort, and its company, network, keyword, person or director (as crew). Emits
     * loading, then the row or the failure's message.
     */
    fun buildCatalog(source: TmdbCollectionSource, page: Int): Flow<AddonResult<CatalogRow>> = flow {
        emit(CatalogLoading)
        val result = try {
            CatalogSuccess(loadRow(source, page))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorResult(e.message ?: e.toString(), null)
        }
        emit(result)
    }

    private suspend fun loadRow(source: TmdbCollectionSource, page: Int): CatalogRow {
        val mediaType = source.mediaType.value
        val (results, pages) = when (source.sourceType) {
            TmdbCollectionSourceType.COLLECTION -> {
                val response = api.getCollectionDetails(requireNotNull(source.tmdbId), API_KEY)
                if (!response.isSuccessful) error("TMDB collection failed: ${response.code()}")
                response.body()?.parts.orEmpty() to 1
            }
            TmdbCollectionSourceType.LIST -> {
                val response = api.getList(requireNotNull(source.tmdbId), API_KEY, page)
                if (!response.isSuccessful) error("TMDB list failed: ${response.code()}")
                response.body()?.items.orEmpty() to (response.body()?.totalPages ?: 1)
            }
            else -> {
                val response = api.discoverWithFilters(mediaType, API_KEY, source.sortBy?.takeIf { it != "original" }, page, discoverFilters(source))
                if (!response.isSuccessful) error("TMDB discover failed: ${response.code()}")
                response.body()?.results.orEmpty() to (response.body()?.totalPages ?: 0)
            }
        }
        return CatalogRow(
            addonId = "tmdb", addonName = "TMDB", addonBaseUrl = "",
            catalogId = app.ui.collections.FolderDetailViewModel.buildTmdbCollectionCatalogName(source), catalogName = source.title,
            type = if (source.mediaType == TmdbCollectionMediaType.TV) ContentType.SERIES else ContentType.MOVIE,
            items = results.mapNotNull { toPreview(it, mediaType) }, hasMore = page < pages, currentPage = page,
        )
    }

    companion object {
        private const val API_KEY = "YOUR_TMDB_API_KEY"

        /** The TMDB image URL of [path] at [size] ("w500"...); a null or blank path gives null. */
        fun imageUrl(path: String?, size: String): String? =
            if (path.isNullOrBlank()) null else "https://image.tmdb.org/t/p/$size$path"

        /**
         * [source]'s discover query: its filters under TMDB's names (release dates and year by the
         * media type's date), then its id under the name its type filters by.
         */
        fun discoverFilters(source: TmdbCollectionSource): Map<String, String> {
            val f = source.filters
            val tv = source.mediaType == TmdbCollectionMediaType.TV
            val dateKey = if (tv) "first_air_date" else "primary_release_date"
            val query = linkedMapOf<String, String>()
            fun put(key: String, value: Any?) { value?.toString()?.takeIf { it.isNotBlank() }?.let { query[key] = it } }
            put("with_genres", f.withGenres)
            put("with_keywords", f.withKeywords)
            put("with_companies", f.withCompanies)
            put("with_networks", f.withNetworks)
            put("vote_average.gte", f.voteAverageGte)
            put("vote_average.lte", f.voteAverageLte)
            put("vote_count.gte", f.voteCountGte)
            put("$dateKey.gte", f.releaseDateGte)
            put("$dateKey.lte", f.releaseDateLte)
            put("with_original_language", f.withOriginalLanguage)
            put("with_origin_country", f.withOriginCountry)
            put("with_cast", f.withCast)
            put("with_crew", f.withCrew)
            put("with_people", f.withPeople)
            put(if (tv) "first_air_date_year" else "primary_release_year", f.year)
            put("without_genres", f.withoutGenres)
            put("with_runtime.gte", f.withRuntimeGte)
            put("with_runtime.lte", f.withRuntimeLte)
            when (source.sourceType) {
                TmdbCollectionSourceType.COMPANY -> put("with_companies", source.tmdbId)
                TmdbCollectionSourceType.NETWORK -> put("with_networks", source.tmdbId)
                TmdbCollectionSourceType.KEYWORD -> put("with_keywords", source.tmdbId)
                TmdbCollectionSourceType.PERSON -> put("with_people", source.tmdbId)
                TmdbCollectionSourceType.DIRECTOR -> put("with_crew", source.tmdbId)
                else -> Unit
            }
            return query
        }

        /** A title as a preview ("tmdb:<id>", its media type or else [fallbackMediaType]); null without any title. */
        fun toPreview(result: TmdbRecommendationResult, fallbackMediaType: String): MetaPreview? {
            val mediaType = MediaType.get(result.mediaType)?.takeIf { it != MediaType.PERSON }?.toString() ?: fallbackMediaType
            val name = listOf(result.title, result.name, result.originalTitle, result.originalName).firstOrNull { !it.isNullOrBlank() } ?: return null
            return MetaPreview(
                id = "tmdb:${result.id}", type = if (mediaType == "tv") ContentType.SERIES else ContentType.MOVIE, name = name,
                poster = imageUrl(result.posterPath, "w500"), background = imageUrl(result.backdropPath, "w1280"),
                description = result.overview?.takeIf { it.isNotBlank() }, tmdbId = result.id.toString(),
            )
        }
    }
}
