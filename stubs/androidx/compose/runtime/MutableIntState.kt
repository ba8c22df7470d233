// Stand-in for androidx.compose.runtime.MutableIntState: an Int state.
package androidx.compose.runtime

open class MutableIntState(initial: Int) : SnapshotMutableStateImpl<Int>(initial) {
    var intValue: Int
        get() = value
        set(v) {
            value = v
        }
}
