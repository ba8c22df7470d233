/*
 * Holds a resolved stream URL with an optional filename and size.
 */
package app.welvelix

data class StreamSuccess(
    val url: String,
    val filename: String?,
    val videoSizeBytes: Long?
) : ResolveResult
