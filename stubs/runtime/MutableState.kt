// Stand-in for runtime.MutableState, an invented-package name of androidx.compose.runtime.MutableState.
package runtime

interface MutableState<T> : State<T>, g1.i1_2<T>
