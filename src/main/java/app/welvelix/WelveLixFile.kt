/*
 * Holds one file of a cloud item, with its playability and an optional playback link.
 */
package app.welvelix

data class WelveLixFile(
    val id: String?,
    val name: String,
    val sizeBytes: Long?,
    val mimeType: String?,
    val playable: Boolean,
    val playbackUrl: String? = null,
) {
    val idOrName: String get() = id ?: name
}
