/*
 * Optional title, cover image URL and list id for a list import.
 */
package app.trakt.lists

data class TraktPublicListImportMetadata(
    val title: String?,
    val coverImageUrl: String?,
    val traktListId: Long?
)
