// Stand-in for androidx.compose.runtime.MutableFloatState: a Float state.
package androidx.compose.runtime

open class MutableFloatState(initial: Float) : SnapshotMutableStateImpl<Float>(initial), FloatState {
    override var floatValue: Float
        get() = value
        set(v) {
            value = v
        }
}
