/*
 * Holds media items and an insertion-ordered, duplicate-free set of fully watched series keys.
 */
package app.ixrivo

data class IxrivoWatchedProjection(
    val items: List<IxrivoMedia>,
    val fullyWatchedSeriesKeys: LinkedHashSet<String>,
)
