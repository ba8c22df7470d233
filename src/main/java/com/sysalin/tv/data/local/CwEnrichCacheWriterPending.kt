// Member of com.sysalin.tv.data.local.CwEnrichCacheWriter (CwEnrichCacheWriter.kt) moved aside unchanged: it needs
// classes that are not in the build (see leftout.txt); the class lines around it are only a frame.
package com.sysalin.tv.data.local

import action.ActionTarget
import model.FileEntity
import app.home.CatalogGroup
import state.MutableState
import state.snapshotFlow
import app.home.FocusScrollCollector
import app.list.items.LazyListState

class CwEnrichCacheWriter {

    /**
     * Forwards snapshots of [id] to a [FocusScrollCollector]; does nothing
     * when [value] is false.
     */
    suspend fun observe(
        value: Boolean,
        id: CatalogGroup,
        style: LazyListState,
        fileName: FileEntity,
        directory: Int,
        manifestUrl: ActionTarget,
        directoryPath: MutableState<Boolean>,
    ) {
        if (!value) return

        snapshotFlow {
            id.value
        }.collect(FocusScrollCollector(style, fileName, directory, manifestUrl, directoryPath))
    }
}
