// Stand-in for androidx.compose.runtime.SnapshotMutableStateImpl: holds its value; a write that the policy sees as a
// change schedules a recomposition on the main Looper and wakes the flows made by snapshotFlow.
package androidx.compose.runtime

open class SnapshotMutableStateImpl<T>(
    initial: T,
    val policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
) : MutableState<T> {
    private var stored: T = initial

    override var value: T
        get() {
            StateReads.record(this)
            return stored
        }
        set(newValue) {
            if (policy.equivalent(stored, newValue)) return
            stored = newValue
            StateReads.written()
            ComposerImpl.scheduleRecompose()
        }

    override fun toString(): String = "MutableState(value=$stored)"
}
