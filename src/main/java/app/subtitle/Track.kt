/*
 * Mutable track metadata with its own cue map, kept in insertion order.
 */
package app.subtitle

data class Track(
    var language: String?,
    var label: String?,
    var selectionFlags: Int,
    var roleFlags: Int,
    val cues: LinkedHashMap<ExternalCueKey, CachedExternalCue> = LinkedHashMap(),
)
