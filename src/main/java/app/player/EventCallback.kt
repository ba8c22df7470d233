/*
 * Wraps a block as a (Any) -> Unit whose behaviour depends on kind; kinds 0 and 1 both call block
 * only while flag is false.
 */
package app.player

internal class EventCallback(
    val kind: Int,
    val block: (Any) -> Unit,
    val flag: Boolean,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // Any value that is not a PlaybackEvent makes this cast throw ClassCastException.
                val event = value as PlaybackEvent
                if (!flag) block(event)
            }

            1 -> {
                val event = value as PlaybackEvent
                if (!flag) block(event)
            }

            // The other kinds stand in left-out EventCallbackPending.kt: app.result.ResultHolder is declared nowhere.
            else -> TODO("EventCallback kind $kind: see EventCallbackPending.kt")
        }
    }
}
