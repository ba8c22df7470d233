// Stand-in for androidx.compose.runtime.MutableIntState under an invented name: an Int state read and written by
// count.
package runtime

interface CounterState {
    fun getCount(): Int
    fun setCount(count: Int)
}
