// Stand-in for androidx.compose.runtime.State: a value that composition reads.
package androidx.compose.runtime

interface State<T> : g1.b3_2<T>, runtime.State<T> {
    override val value: T
}
