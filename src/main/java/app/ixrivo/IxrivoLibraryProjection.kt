/*
 * Holds library items, an insertion-ordered map by status, and a tab list.
 */
package app.ixrivo

data class IxrivoLibraryProjection(
    val items: List<Any?>,
    val itemsByStatus: LinkedHashMap<Any?, Any?>,
    val tabs: ArrayList<Any?>,
)
