package app.ui.detail

import com.sysalin.tv.domain.model.TraktCommentReview
import com.sysalin.tv.domain.model.Video

/**
 * The details page's comments: shown while [visible] (the setting is on and the title has an id
 * Trakt knows), the title's own or one episode's ([mode], [video]), the pages loaded so far, and
 * the comment open over the page ([selected]).
 */
data class TraktCommentsState(
    val visible: Boolean = false,
    val mode: CatalogSortField = CatalogSortField.TITLE,
    val video: Video? = null,
    val comments: List<TraktCommentReview> = emptyList(),
    val page: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null,
    val selected: TraktCommentReview? = null,
)
