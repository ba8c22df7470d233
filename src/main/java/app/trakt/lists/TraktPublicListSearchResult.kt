/*
 * One search hit; only the cover image and sort fields are nullable.
 */
package app.trakt.lists

data class TraktPublicListSearchResult(
    val traktListId: Long,
    val title: String,
    val subtitle: String,
    val coverImageUrl: String?,
    val sortBy: String?,
    val sortHow: String?
)
