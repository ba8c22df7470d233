package app.sync

import app.match.AppHelpers
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview

/**
 * "More like this" from Trakt: the titles Trakt relates to a movie or show, as previews keyed by
 * their IMDb id (else "tmdb:<id>"). Signed out of Trakt, or for a title with no id Trakt knows, the
 * list is empty.
 */
class TraktRelatedRepository(
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
) {
    suspend fun getRelated(meta: Meta, contentId: String?, contentType: String?): List<MetaPreview> {
        val id = traktId(meta.imdbId) ?: traktId(meta.id) ?: traktId(contentId) ?: return emptyList()
        val type = ContentType.fromString(contentType ?: meta.rawType)
        return if (type == ContentType.SERIES || type == ContentType.TV) {
            val response = traktAuthService.executeAuthorizedRequest { traktApi.getRelatedShows(it, id) }
            if (response?.isSuccessful != true) return emptyList()
            response.body().orEmpty().mapNotNull { preview(it.ids, it.title, it.year, ContentType.SERIES) }
        } else {
            val response = traktAuthService.executeAuthorizedRequest { traktApi.getRelatedMovies(it, id) }
            if (response?.isSuccessful != true) return emptyList()
            response.body().orEmpty().mapNotNull { preview(it.ids, it.title, it.year, ContentType.MOVIE) }
        }
    }

    /** The id Trakt takes for [raw]: its IMDb id, else its Trakt id. */
    private fun traktId(raw: String?): String? {
        val ids = AppHelpers.toTraktIds(AppHelpers.parseContentIds(raw))
        return ids.imdb?.takeIf { it.isNotBlank() } ?: ids.trakt?.toString()
    }

    private fun preview(ids: TraktIdsDto?, title: String?, year: Int?, type: ContentType): MetaPreview? {
        val name = title?.takeIf { it.isNotBlank() } ?: return null
        val imdb = ids?.imdb?.takeIf { it.isNotBlank() }
        val tmdb = ids?.tmdb?.let { "tmdb:$it" }
        return MetaPreview(
            id = imdb ?: tmdb ?: return null,
            type = type,
            name = name,
            poster = null,
            releaseInfo = year?.toString(),
            imdbId = imdb,
            tmdbId = tmdb,
        )
    }
}
