/*
 * Holds one subtitle-language rail entry: key, display label and count.
 */
package app.player

public data class SubtitleLanguageRailItem(public final val key: String, public final val label: String, public final val count: Int) {
}
