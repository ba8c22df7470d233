package app.home

/** Home row entry that heads a collection's folders. */
data class CollectionHeader(val collectionId: String, val collectionTitle: String) : HomeRowItem()
