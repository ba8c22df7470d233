package datetime

/** TMDB image address helpers. */
object ImageUrls {
    /**
     * The w1280 variant of a TMDB image address: the size segment after "/t/p/" is replaced. A
     * blank address gives null; an address with no TMDB size segment comes back as is.
     */
    @JvmStatic
    fun tmdbThumbnail(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val token = "/t/p/"
        val tokenIndex = url.indexOf(token, ignoreCase = true)
        if (tokenIndex < 0) return url
        val sizeStart = tokenIndex + token.length
        val sizeEnd = url.indexOf('/', startIndex = sizeStart).takeIf { it > sizeStart } ?: return url
        if (url.substring(sizeStart, sizeEnd).equals("w1280", ignoreCase = true)) return url
        return url.substring(0, sizeStart) + "w1280" + url.substring(sizeEnd)
    }
}
