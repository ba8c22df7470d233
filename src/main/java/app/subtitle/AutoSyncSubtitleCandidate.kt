/*
 * Holds a subtitle candidate's URL, language and optional name.
 */
package app.subtitle

internal data class AutoSyncSubtitleCandidate(
    val url: String,
    val language: String,
    val name: String?,
)
