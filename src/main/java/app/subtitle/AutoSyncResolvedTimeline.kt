/*
 * Carries a resolved subtitle source with its retimed timeline and reuse flag.
 */
package app.subtitle

data class AutoSyncResolvedTimeline(
    val subtitleUrl: String,
    val subtitleHeaders: Map<String, String>,
    val subtitleBody: String?,
    val timeline: AutoSyncTimelineRetimeResult,
    val reused: Boolean = false,
)
