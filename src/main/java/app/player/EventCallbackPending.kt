// Only a frame for the last kinds (2 and above) of app.player.EventCallback (EventCallback.kt) moved aside unchanged: they
// need app.result.ResultHolder, which no file of src or stubs declares; the class, function and when lines are only a frame.
package app.player

import app.result.ResultHolder

internal class EventCallbackPending(val kind: Int, val block: (Any) -> Unit, val flag: Boolean) {
    fun invokePending(value: Any) {
        when (kind) {
            else -> {
                val v = value as ResultHolder
                // Fires only when enabled() differs from flag, passing the current value.
                if (v.enabled() != flag) block(v.enabled())
            }
        }
    }
}
