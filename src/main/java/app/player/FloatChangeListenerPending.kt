// Only a frame for type 0 of app.player.FloatChangeListener (FloatChangeListener.kt) moved aside unchanged: it needs
// FloatStateDisposeResult, which no file of src or stubs declares; the class, function and when lines are only a frame.
package app.player

import g1.n1_2

internal class FloatChangeListenerPending(private val sliderState: n1_2, private val type: Int) {
    fun invokePending(value: Any?): Any? {
        when (type) {
            // Dispose handle for the effect that owns this state
            0 -> return FloatStateDisposeResult(sliderState, 2)
        }
        return Unit
    }
}
