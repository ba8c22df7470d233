package app.home

/**
 * Where focus stood on the home catalog rows, so the screen can put it back: the row's key and the
 * item's index in it. The default holds no saved focus.
 */
data class CatalogFocusState(
    val focusedRowKey: String? = null,
    val focusedItemIndex: Int = -1,
)
