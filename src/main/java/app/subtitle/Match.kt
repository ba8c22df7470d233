/*
 * Pairs an alignment with the reference key it was found against.
 */
package app.subtitle

internal data class Match(
    val referenceKey: String,
    val alignment: AutoSyncDelayOnlyAlignment
)
