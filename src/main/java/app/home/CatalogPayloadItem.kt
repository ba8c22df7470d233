package app.home

/**
 * The payload of a modern carousel card that opens a collection folder: its focus key and the ids
 * that open it (itemId and itemType, handed on as they are).
 */
data class CatalogPayloadItem(
    val focusKey: String,
    val itemId: String,
    val itemType: String,
) : HomeIconsAndDrag()
