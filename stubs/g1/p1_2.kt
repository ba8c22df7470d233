// Stand-in for g1.p1_2, the minified name of androidx.compose.runtime.MutableLongState; mutableLongStateOf makes these.
package g1

open class p1_2(initial: Long) : androidx.compose.runtime.MutableLongState(initial) {
    fun i(value: Long) {
        longValue = value
    }
}
