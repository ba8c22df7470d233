// Stand-in for androidx.compose.runtime.MutableIntState: an Int state. runtime.CounterState is the same state under a
// lowered name (count), so it is one.
package androidx.compose.runtime

open class MutableIntState(initial: Int) : SnapshotMutableStateImpl<Int>(initial), runtime.CounterState {
    var intValue: Int
        get() = value
        set(v) {
            value = v
        }

    override fun getCount(): Int = intValue

    override fun setCount(count: Int) {
        intValue = count
    }
}
