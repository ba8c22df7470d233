package app.trakt.lists

import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TraktCollectionSource
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Public Trakt lists for collection sources (the collections editor's Trakt lookups, a folder's list titles), through [api]. */
class TraktListRepository(val api: TraktListApi) {
    /**
     * One [page] (from 1) of [source]'s movies or shows as a row, in the source's sort (the list's
     * rank when none); a title is its IMDb id, else its TMDB one. Emits loading, then the row or
     * the failure's message.
     */
    fun fetchCatalog(source: TraktCollectionSource, page: Int): Flow<AddonResult<CatalogRow>> = flow {
        emit(CatalogLoading)
        val tv = source.mediaType == TmdbCollectionMediaType.TV
        val result = try {
            val items = api.getListItems(source.traktListId.toString(), if (tv) "show" else "movie", source.sortBy ?: "rank", source.sortHow ?: "asc", page, PAGE_SIZE)
            CatalogSuccess(
                CatalogRow(
                    addonId = "trakt", addonName = "Trakt", addonBaseUrl = "", catalogId = app.ui.collections.FolderDetailViewModel.buildTraktCollectionCatalogName(source),
                    catalogName = source.title, type = if (tv) ContentType.SERIES else ContentType.MOVIE,
                    items = items.mapNotNull { toPreview(it, tv) }, hasMore = items.size == PAGE_SIZE, currentPage = page,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorResult(e.message ?: e.toString(), null)
        }
        emit(result)
    }

    private fun toPreview(item: TraktListItemDto, tv: Boolean): MetaPreview? {
        val (name, year, ids) = (if (tv) item.show?.run { Triple(title, year, ids) } else item.movie?.run { Triple(title, year, ids) }) ?: return null
        val id = ids?.imdb?.takeIf { it.isNotBlank() } ?: ids?.tmdb?.let { "tmdb:$it" } ?: return null
        return MetaPreview(
            id = id, type = if (tv) ContentType.SERIES else ContentType.MOVIE, name = name ?: return null, poster = null,
            releaseInfo = year?.toString(), imdbId = ids?.imdb, tmdbId = ids?.tmdb?.toString(),
        )
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
