/*
 * Bundles an enabled flag, a pattern, screens and two untyped item lists into one value.
 */
package app.home

data class ContinueWatchingPosterInput(
    val enabled: Boolean,
    val pattern: String,
    val screens: Set<*>,
    val continueWatchingItems: List<*>,
    val upcomingItems: List<*>,
)
