package app.player

import g1.n1_2

internal class FloatChangeListener(
    private val sliderState: n1_2,
    private val type: Int
) : Function1<Any?, Any?> {

    /**
     * Type 0 returns a dispose handle; any other type stores value, which must be a Float.
     */
    override fun invoke(value: Any?): Any? {
        when (type) {
            // Type 0 (the dispose handle) stands in left-out FloatChangeListenerPending.kt: FloatStateDisposeResult is declared nowhere.
            0 -> TODO("FloatChangeListener type 0: see FloatChangeListenerPending.kt")
            1 -> sliderState.i(value as Float)
            2 -> sliderState.i(value as Float)
            else -> sliderState.i(value as Float)
        }
        return Unit
    }
}
