// Stand-in for g1.o1_2, the minified name of androidx.compose.runtime.MutableIntState; mutableIntStateOf makes these.
package g1

open class o1_2(initial: Int) : androidx.compose.runtime.MutableIntState(initial) {
    /** getIntValue under its minified name. */
    fun h(): Int = intValue

    /** setIntValue under its minified name. */
    fun i(value: Int) {
        intValue = value
    }
}
