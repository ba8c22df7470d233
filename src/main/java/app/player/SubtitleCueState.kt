/*
 * Immutable snapshot of a subtitle cue's version, visibility, text and whether it has a bitmap.
 */
package app.player

data class SubtitleCueState(
    val version: Long,
    val visible: Boolean,
    val text: String,
    val hasBitmap: Boolean,
)
