package app.library2

import com.sysalin.tv.domain.model.LibraryListPrivacy

/**
 * listId may be null. mode picks the create or edit wording.
 */
data class LibraryEditorState(
    val mode: LibraryEditorMode,
    val listId: String?,
    val name: String,
    val description: String,
    val privacy: LibraryListPrivacy
)

/** The list editor's state under the name LibraryViewModel.updateListEditor takes it by. */
typealias ListEditorState = LibraryEditorState

/** The list editor's state under its name (Java callers name the class LibraryEditorState). */
typealias LibraryListEditorState = LibraryEditorState
