package app.ixrivo

import kotlinx.serialization.Serializable as Serializable2

@Serializable2
data class IxrivoAllItemsResponse(
    val shows: List<IxrivoLibraryEntry>? = null,
    val movies: List<IxrivoLibraryEntry>? = null,
    val anime: List<IxrivoLibraryEntry>? = null
) {
    // Returns the list for the requested category, each item tagged with that category.
    fun getItemsFor(mediaType: MediaType2): ArrayList<IxrivoLibraryEntry> {
        // A missing category gives an empty list, and each call returns a new ArrayList that
        // callers may modify.
        val relevantList = when (mediaType) {
            MediaType2.SHOWS -> shows
            MediaType2.MOVIES -> movies
            MediaType2.ANIME -> anime
        } ?: emptyList()
        // Tag every item with the category we pulled it from
        return relevantList.mapTo(arrayListOf()) { it.copy(mediaType = mediaType) }
    }
}
