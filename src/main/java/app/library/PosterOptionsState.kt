/*
 * Holds the poster options screen's state as one immutable value: the selected poster and its
 * original id, library and watched flags with their pending markers, the library source and its
 * tabs, and the list picker's fields. Each update returns a changed copy.
 */
package app.library

import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview

data class PosterOptionsState(
    val target: MetaPreview?,
    val originalItemId: String?,
    val addonBaseUrl: String,
    val isInLibrary: Boolean,
    val isWatched: Boolean,
    val isLibraryPending: Boolean,
    val isWatchedPending: Boolean,
    val librarySourceMode: LibrarySourceMode,
    val libraryListTabs: List<LibrarySourceMode>,
    val listPickerActive: Boolean,
    val listPickerTitle: String?,
    val listPickerContentType: String?,
    val listPickerMembership: Map<String, Boolean>,
    val listPickerPending: Boolean,
    val listPickerError: String?,
    val removalConfirmations: List<String>
) {
    /**
     * Storing the watched result also clears isWatchedPending, while isInLibrary and its pending
     * marker are kept.
     */
    fun updateWatched(watched: Boolean) = copy(isWatched = watched, isWatchedPending = false)

    /** A newly selected poster: its id is kept as the original, and [apiType] is the type its lists use. */
    fun updateTarget(preview: MetaPreview, isLibraryPending: Boolean, apiType: String?) =
        copy(target = preview, originalItemId = preview.id, isLibraryPending = isLibraryPending, listPickerContentType = apiType)
}
