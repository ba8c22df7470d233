package app.metadata

import android.content.Context
import com.sysalin.tv.data.remote.api.TmdbApi

/**
 * Looks up the title and cover of a TMDB collection source (movie collection, company, network,
 * person or keyword) when the collections editor adds it. A failed call throws.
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

    companion object {
        private const val API_KEY = "YOUR_TMDB_API_KEY"

        /** The TMDB image URL of [path] at [size] ("w500"...); a null or blank path gives null. */
        fun imageUrl(path: String?, size: String): String? =
            if (path.isNullOrBlank()) null else "https://image.tmdb.org/t/p/$size$path"
    }
}
