/*
 * Keyed, labelled type tab; ALL is the reserved "__all__" tab with an empty label.
 */
package app.library2

data class LibraryTypeTab(
    val key: String,
    val label: String,
) {
    companion object {
        val ALL = LibraryTypeTab("__all__", "")
    }
}
