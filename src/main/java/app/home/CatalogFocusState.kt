package app.home

/**
 * Where focus stood on the home catalog rows, so the screen can put it back: the row's key and the
 * item's index in it. The default holds no saved focus.
 */
data class CatalogFocusState(
    val focusedRowKey: String? = null,
    val focusedItemIndex: Int = -1,
    /** The first visible item of each row by its key (a folder tab's row, FolderTabContent), and whether focus is being put back. */
    val scrollPositions: Map<String, Int> = emptyMap(),
    val restoringFocus: Boolean = false,
)
