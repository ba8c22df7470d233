package app.player

import app.result.ResultHolder

internal class EventCallback(
    val kind: Int,
    val block: (Any) -> Unit,
    val flag: Boolean,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            // Kinds 0 and 1 forward the event only while flag is false.
            0 -> {
                val event = value as PlaybackEvent
                if (!flag) block(event)
            }

            1 -> {
                val event = value as PlaybackEvent
                if (!flag) block(event)
            }

            else -> {
                val v = value as ResultHolder
                // Fires only when enabled() differs from flag, passing the current value.
                if (v.enabled() != flag) block(v.enabled())
            }
        }
    }
}
