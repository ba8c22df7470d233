// Stand-in for androidx.compose.runtime.MutableLongState: a Long state.
package androidx.compose.runtime

open class MutableLongState(initial: Long) : SnapshotMutableStateImpl<Long>(initial) {
    var longValue: Long
        get() = value
        set(v) {
            value = v
        }
}
