/*
 * Bundles progress items, next-up seeds and whether remote progress has loaded.
 */
package app.home

data class ProgressSnapshot(
    val items: List<Any?>,
    val nextUpSeeds: List<Any?>,
    val hasLoadedRemoteProgress: Boolean
)
