// Stand-in for n2.c_2, the minified androidx.compose.ui.input.pointer.PointerInputChange: packed positions, press states, uptime and consumption.
package n2

open class c_2(
    private val uptime: Long,
    private val position: Long,
    private val pressed: Boolean,
    private val previousPosition: Long,
    private val previousPressed: Boolean,
    private var consumed: Boolean = false
) {
    fun c(): Long = position
    fun d(): Boolean = previousPressed
    fun e(): Long = previousPosition
    fun f(): Boolean = pressed
    fun g(): Long = uptime
    fun h(): Boolean = consumed
}
