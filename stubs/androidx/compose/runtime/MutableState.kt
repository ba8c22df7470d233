// Stand-in for androidx.compose.runtime.MutableState: a state whose writes recompose the hosted compositions.
package androidx.compose.runtime

interface MutableState<T> : State<T> {
    override var value: T
    operator fun component1(): T = value
    operator fun component2(): (T) -> Unit = { value = it }
}
