package app.player

// Each mode is a separate callback sharing this class; target holds what the callback captured.
internal class DispatchFunction(
    var target: Any?,
    private val mode: Int,
) : Function1<Any?, Any?> {

    /**
     * Mode 4 with a null target, so invoking it sets nothing.
     */
    constructor() : this(null, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                // The element is read and discarded; an index out of range throws.
                val index = (p1 as Number).toInt()
                (target as List<*>)[index]
                return null
            }

            // Modes 1, 3 and 4 stand in left-out DispatchFunctionPending.kt: they need g1.e_2, the Compose Matrix with
            // LayoutCoordinates.transformFrom, and q2.d0_2, which no file of src or stubs defines.
            1, 3, 4 -> TODO("DispatchFunction mode $mode: see DispatchFunctionPending.kt")

            2 -> {
                val event = (p1 as o2.b_2).a
                val handled: Boolean
                // Calls the target and reports true only when the action is 0 and the key check
                // passes.
                if (event.action == 0 && o2.a_2.a(o2.d_2.a(event.keyCode), o2.a_2.d)) {
                    (target as Function0<*>).invoke()
                    handled = true
                } else {
                    handled = false
                }
                return handled
            }

            // Comparator for searching a list of pairs by their string key.
            else -> return compareValues((p1 as Pair<*, *>).first as String, target as Comparable<String>?)
        }
    }
}
