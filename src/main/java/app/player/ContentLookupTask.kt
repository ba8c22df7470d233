/*
 * Parses url with StateParser, passes its string form with the resolved timeline's entries to
 * SubtitleUtils.match, and returns that result for any depth.
 */
package app.player

import app.subtitle.AutoSyncResolvedTimeline
import app.subtitle.SubtitleUtils

internal class ContentLookupTask(
    private val url: String,
    private val client: AutoSyncResolvedTimeline,
    private val depth: Int
) {
    fun lookup(): Any? {
        return when (depth) {
            0 -> SubtitleUtils.match(StateParser.parse(url).toString(), client.entries)
            else -> SubtitleUtils.match(StateParser.parse(url).toString(), client.entries)
        }
    }
}
