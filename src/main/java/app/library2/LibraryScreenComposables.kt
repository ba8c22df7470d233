package app.library2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.collections.CollectionsButton
import app.ui.collections.ContentLambda
import com.sysalin.tv.R

/**
 * Library screen composables; the activity component's key map touches this holder when it is built.
 */
object LibraryScreenComposables {
    @JvmField
    val stableFlags = 0

    /**
     * The library's action row (ShelfItemComposable kind 1), for a source whose lists can be managed
     * ([showLists]): Manage lists ([onManageLists]) and the sync button ([onSync]), labelled as
     * syncing and off while [syncing]; both off while a list action runs ([pending]).
     */
    @JvmStatic
    fun ActionButtons(pending: Boolean, syncing: Boolean, showLists: Boolean, onManageLists: Function0<*>, onSync: Function0<*>, composer: Composer, changed: Int) {
        if (!showLists) return
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Its label is ContentLambda.manageListsButton.
            CollectionsButton(!pending, { onManageLists() }) { Row { ContentLambda.manageListsButton.invoke(this) } }
            CollectionsButton(stringResource(if (syncing) R.string.library_syncing_btn else R.string.library_sync_btn), !pending && !syncing) { onSync() }
        }
    }
}
