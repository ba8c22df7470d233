/*
 * An audio choice: optional language and name plus required stream URL.
 */
package app.player

internal data class PendingAudioSelection(
    val language: String?,
    val name: String?,
    val streamUrl: String
)
