/*
 * Describes a release and its downloadable asset; the size is optional.
 */
package app.update2

data class AppUpdate(
    val tag: String,
    val title: String,
    val notes: String,
    val releaseUrl: String?,
    val assetName: String,
    val assetUrl: String,
    val assetSizeBytes: Long?,
)
