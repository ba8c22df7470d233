// Stand-in for w6.CacheDirectives, a minified HTTP library's parsed Cache-Control value; -1 marks a directive that was
// not present.
package w6

data class CacheDirectives(
    val noCache: Boolean,
    val noStore: Boolean,
    val maxAgeSeconds: Int,
    val mustRevalidate: Boolean,
    val maxStaleSeconds: Int,
    val minFreshSeconds: Int,
)
