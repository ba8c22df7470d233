/*
 * Holds a URL and its header map as one value whose equality, hash and text all derive from both
 * fields, so requests with equal URL and equal headers count as duplicates.
 */
package app.player

class NormalizedPlaybackRequest(val url: String, val headers: Map<String, String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalizedPlaybackRequest) return false
        if (url != other.url) return false
        if (headers != other.headers) return false
        return true
    }
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + headers.hashCode()
        return result
    }
    override fun toString(): String {
        return "NormalizedPlaybackRequest(url=$url, headers=$headers)"
    }
}
