/*
 * Key made of a content id with an optional season and episode; data-class equality compares all
 * three.
 */
package app.ixrivo

internal data class IxrivoProjectionItemKey(
    val contentId: String,
    val season: Int?,
    val episode: Int?,
)
