package app.subtitle

/** Reads the parts of an HTTP range answer that the embedded-index fetch checks. */
object ProtoReader {
    /**
     * Parses a Content-Range header ("bytes 0-999/5000", "bytes 0-999/*", "bytes */5000");
     * null when the header is missing or not a byte range.
     */
    internal fun parseContentRange(header: String?): ContentRange? {
        val value = header?.trim() ?: return null
        if (!value.startsWith("bytes", ignoreCase = true)) return null
        val spec = value.substring(5).trim()
        val slash = spec.indexOf('/')
        if (slash < 0) return null
        val range = spec.substring(0, slash).trim()
        val total = spec.substring(slash + 1).trim().toLongOrNull()
        if (range == "*") return ContentRange(null, null, total)
        val dash = range.indexOf('-')
        if (dash < 0) return null
        val start = range.substring(0, dash).trim().toLongOrNull() ?: return null
        val end = range.substring(dash + 1).trim().toLongOrNull() ?: return null
        return ContentRange(start, end, total)
    }
}
