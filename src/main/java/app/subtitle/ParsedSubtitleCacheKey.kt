/*
 * Keys parsed subtitles by URL and header pairs, and equality compares both with header order
 * included.
 */
package app.subtitle

import java.util.ArrayList

internal data class ParsedSubtitleCacheKey(
    val url: String,
    val headers: ArrayList<Pair<String, String>>
)
