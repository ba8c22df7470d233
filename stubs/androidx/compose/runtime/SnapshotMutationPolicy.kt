// Stand-in for androidx.compose.runtime.SnapshotMutationPolicy: decides whether a write changes a state.
package androidx.compose.runtime

fun interface SnapshotMutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}
