package app.library2

/** Whether the list editor creates a new list or edits an existing one; it picks the dialog's wording. */
enum class LibraryEditorMode {
    CREATE,
    EDIT,
}
