package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video

/**
 * The comments and reviews the details page shows, from Trakt (public calls, no sign-in): a
 * title's own, or one episode's.
 */
class CommentsRepository(private val api: TraktApi) {

    /** The id Trakt knows [meta] by: its IMDb id; null when it has none. */
    fun traktIdOf(meta: Meta): String? = meta.imdbId ?: meta.id.substringBefore(':').takeIf { it.startsWith("tt") }

    /**
     * Page [page] (from 1) of the comments of [meta], or of [video]'s episode when given, and
     * whether more pages follow. A failed call throws.
     */
    suspend fun loadComments(meta: Meta, video: Video?, page: Int, limit: Int = PAGE_SIZE): Pair<List<TraktCommentReview>, Boolean> {
        val id = traktIdOf(meta) ?: return emptyList<TraktCommentReview>() to false
        val season = video?.season
        val episode = video?.episode
        val response = if (season != null && episode != null) {
            api.getEpisodeComments(id, season, episode, page, limit)
        } else {
            api.getComments(if (meta.type == ContentType.MOVIE) "movies" else "shows", id, page, limit)
        }
        if (!response.isSuccessful) error("Trakt comments: HTTP ${response.code()}")
        val comments = response.body().orEmpty().map(::toReview)
        // Trakt counts the pages in a header; without it a full page means there may be more.
        val pageCount = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull()
        return comments to (if (pageCount != null) page < pageCount else comments.size >= limit)
    }

    private fun toReview(dto: TraktCommentDto): TraktCommentReview {
        val username = dto.user?.username?.takeIf { it.isNotBlank() }
        return TraktCommentReview(
            id = dto.id,
            comment = dto.comment.orEmpty(),
            authorUsername = username,
            authorDisplayName = dto.user?.name?.takeIf { it.isNotBlank() } ?: username.orEmpty(),
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            review = dto.review == true,
            hasSpoilerContent = dto.spoiler == true,
            rating = dto.userStats?.rating?.toDouble(),
            likes = dto.likes ?: 0,
        )
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
