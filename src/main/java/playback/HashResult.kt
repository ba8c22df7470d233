/*
 * Holds a hash string paired with a file size, compared by value.
 */
package playback

data class HashResult(
        val hash: String,
        val fileSize: Long,
)
