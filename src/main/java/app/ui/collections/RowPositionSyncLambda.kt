package app.ui.collections

import app.home.CatalogFocusState
import app.list.items.i0_2

object RowPositionSyncLambda {
    // Scrolls back to the saved position unless the list is already there.
    suspend fun sync(
        validationState: CatalogFocusState,
        listState: i0_2,
    ) {
        val rowIndex = validationState.rowIndex
        val itemIndex = validationState.itemIndex
        if (listState.e.b.h() == rowIndex && listState.e.c.h() == itemIndex) return
        // A saved position of (0, 0) never triggers a scroll, even if the list has moved away.
        if (rowIndex > 0 || itemIndex > 0) {
            listState.j(rowIndex, itemIndex)
        }
    }
}
