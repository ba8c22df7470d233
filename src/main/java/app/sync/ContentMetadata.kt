/*
 * Holds a title's display details, per-season episode counts and runtime in milliseconds.
 */
package app.sync

data class ContentMetadata(
    val name: String?,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val episodes: Map<Int, Int?>,
    val runtimeMs: Long
)
