// Stand-in for g1.n1_2, the minified name of androidx.compose.runtime.MutableFloatState; mutableFloatStateOf makes these.
package g1

open class n1_2(initial: Float) : androidx.compose.runtime.MutableFloatState(initial) {
    /** getFloatValue under its minified name. */
    fun h(): Float = floatValue

    /** setFloatValue under its minified name. */
    fun i(value: Float) {
        floatValue = value
    }
}
