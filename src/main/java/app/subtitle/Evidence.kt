/*
 * Pairs an alignment search with its validated alignment, which is null when there is none.
 */
package app.subtitle

internal data class Evidence(
    val search: AlignmentSearch,
    val validatedAlignment: AutoSyncDelayOnlyAlignment?
)
