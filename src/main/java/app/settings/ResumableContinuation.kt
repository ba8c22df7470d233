/*
 * Suspend call that sets the owner's buffer size to zero.
 */
package app.settings

internal class ResumableContinuation(private val owner: PlayerSettingsViewModel) {
  suspend fun resume(): Any? = owner.setBufferSize(0)
}
